/*
 * Defines the three custom play payloads for recovery logs and tracker updates, and answers a
 * client's log request on the server. registerPayloads binds each payload type to its codec for
 * its direction, which the receiver set up in registerServer and both send methods depend on. A
 * client sends the empty OpenRecoveryLogPayload, and the receiver replies to that player with a
 * RecoveryLogResponsePayload holding the player's name and case summaries. TrackerUpdatePayload
 * carries the same summary list without the name. Both replies build their list through casesFor
 * at send time, so each one reflects the saved case state at that moment.
 */
package dev.syratro.afterdrop.network;

import dev.syratro.afterdrop.recovery.RecoveryCaseState;
import dev.syratro.afterdrop.recovery.RecoveryCaseSummary;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class AfterdropNetworking {
    public static void registerPayloads() {
        // The request travels client to server; both replies travel server to client, so each one
        // is registered in the matching direction.
        PayloadTypeRegistry.serverboundPlay().register(OpenRecoveryLogPayload.TYPE, OpenRecoveryLogPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RecoveryLogResponsePayload.TYPE, RecoveryLogResponsePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TrackerUpdatePayload.TYPE, TrackerUpdatePayload.CODEC);
    }

    public static void registerServer() {
        // The payload body is ignored because the request carries no data; the reply goes only to
        // the player who sent it.
        ServerPlayNetworking.registerGlobalReceiver(OpenRecoveryLogPayload.TYPE, (payload, context) ->
                sendRecoveryLog(context.player()));
    }

    public static void sendRecoveryLog(ServerPlayer player) {
        ServerPlayNetworking.send(player, new RecoveryLogResponsePayload(player.nameAndId().name(), casesFor(player)));
    }

    public static void sendTrackerUpdate(ServerPlayer player) {
        ServerPlayNetworking.send(player, new TrackerUpdatePayload(casesFor(player)));
    }

    /**
     * getForPlayer has already dropped cases with an item count of zero or less and sorted the
     * rest newest first, so the summaries keep that order on the wire.
     */
    private static List<RecoveryCaseSummary> casesFor(ServerPlayer player) {
        return RecoveryCaseState.get(player.level().getServer()).getForPlayer(player.getUUID()).stream()
                .map(RecoveryCaseSummary::from)
                .toList();
    }

    private AfterdropNetworking() {
    }

    public record OpenRecoveryLogPayload() implements CustomPacketPayload {
        public static final OpenRecoveryLogPayload INSTANCE = new OpenRecoveryLogPayload();
        public static final Type<OpenRecoveryLogPayload> TYPE = new Type<>(AfterdropRegistry.id("open_recovery_log"));
        /**
         * A unit codec writes no bytes, and decoding always yields the shared INSTANCE.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenRecoveryLogPayload> CODEC =
                StreamCodec.unit(INSTANCE);

        @Override
        public Type<OpenRecoveryLogPayload> type() {
            return TYPE;
        }
    }

    public record RecoveryLogResponsePayload(String playerName, List<RecoveryCaseSummary> cases)
            implements CustomPacketPayload {
        public static final Type<RecoveryLogResponsePayload> TYPE =
                new Type<>(AfterdropRegistry.id("recovery_log_response"));
        public static final StreamCodec<RegistryFriendlyByteBuf, RecoveryLogResponsePayload> CODEC =
                CustomPacketPayload.codec(RecoveryLogResponsePayload::write, RecoveryLogResponsePayload::read);

        /**
         * Copying keeps later changes to the caller's list out of the payload. List.copyOf also
         * throws on null elements, so a null summary fails here rather than during writing.
         */
        public RecoveryLogResponsePayload {
            cases = List.copyOf(cases);
        }

        /**
         * Wire layout is the UTF name, a varint count, then each summary in list order; read must
         * consume exactly the same sequence.
         */
        private void write(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(this.playerName);
            buf.writeVarInt(this.cases.size());
            for (RecoveryCaseSummary recoveryCase : this.cases) {
                recoveryCase.write(buf);
            }
        }

        private static RecoveryLogResponsePayload read(RegistryFriendlyByteBuf buf) {
            String playerName = buf.readUtf();
            // The count read here sizes the list and fixes how many summaries are read. A count of
            // zero gives an empty list.
            int count = buf.readVarInt();
            List<RecoveryCaseSummary> cases = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                cases.add(RecoveryCaseSummary.read(buf));
            }
            return new RecoveryLogResponsePayload(playerName, cases);
        }

        @Override
        public Type<RecoveryLogResponsePayload> type() {
            return TYPE;
        }
    }

    public record TrackerUpdatePayload(List<RecoveryCaseSummary> cases) implements CustomPacketPayload {
        public static final Type<TrackerUpdatePayload> TYPE = new Type<>(AfterdropRegistry.id("tracker_update"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TrackerUpdatePayload> CODEC =
                CustomPacketPayload.codec(TrackerUpdatePayload::write, TrackerUpdatePayload::read);

        public TrackerUpdatePayload {
            cases = List.copyOf(cases);
        }

        /**
         * Same layout as the log response, but without the leading player name.
         */
        private void write(RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(this.cases.size());
            for (RecoveryCaseSummary recoveryCase : this.cases) {
                recoveryCase.write(buf);
            }
        }

        private static TrackerUpdatePayload read(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            List<RecoveryCaseSummary> cases = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                cases.add(RecoveryCaseSummary.read(buf));
            }
            return new TrackerUpdatePayload(cases);
        }

        @Override
        public Type<TrackerUpdatePayload> type() {
            return TYPE;
        }
    }
}
