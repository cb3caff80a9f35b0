// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.*;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(value -> value, raw -> (String) raw);
    Codec<Integer> INT = of(value -> value, raw -> ((Number) raw).intValue());
    Codec<Long> LONG = of(value -> value, raw -> ((Number) raw).longValue());
    Codec<Double> DOUBLE = of(value -> value, raw -> ((Number) raw).doubleValue());

    Object encode(A value);

    A decode(Object raw);

    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            public Object encode(A value) { return encoder.apply(value); }
            public A decode(Object raw) { return decoder.apply(raw); }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(), raw -> ((List<?>) raw).stream().map(this::decode).toList());
    }

    /**
     * A missing field decodes to null here; DataFixerUpper's fieldOf reports an error.
     */
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this, null); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(name, this, defaultValue); }

    record MapCodec<A>(String name, Codec<A> codec, A defaultValue) {
        public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
        public A decode(Map<?, ?> map) { return map.containsKey(name) ? codec.decode(map.get(name)) : defaultValue; }
    }
}
