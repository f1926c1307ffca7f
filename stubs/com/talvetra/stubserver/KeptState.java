package com.talvetra.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

/**
 * Keeps a stand-in server's data between runs of README's start (in its data folder, -Dwowo.data):
 * one Gson file of the server's data fields, whatever they are, read at start and written at stop.
 * Data fields are the instance fields holding numbers, text, arrays, collections and maps of these,
 * the server's own static record classes and protobuf messages (as their bytes); sockets, threads,
 * connected clients, callbacks and volatile flags belong to the running server and are not kept.
 */
final class KeptState {

    private KeptState() {
    }

    private static final Gson GSON = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    return f.hasModifier(Modifier.VOLATILE) || !isData(f.getDeclaredType());
                }

                @Override
                public boolean shouldSkipClass(Class<?> c) {
                    return false;
                }
            })
            .registerTypeAdapter(byte[].class, new TypeAdapter<byte[]>() {
                @Override
                public void write(JsonWriter out, byte[] value) throws IOException {
                    out.value(Base64.getEncoder().encodeToString(value));
                }

                @Override
                public byte[] read(JsonReader in) throws IOException {
                    return Base64.getDecoder().decode(in.nextString());
                }
            })
            .registerTypeAdapterFactory(new TypeAdapterFactory() {
                @Override
                public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
                    if (!MessageLite.class.isAssignableFrom(type.getRawType())) {
                        return null;
                    }
                    return new TypeAdapter<T>() {
                        @Override
                        public void write(JsonWriter out, T value) throws IOException {
                            out.value(Base64.getEncoder().encodeToString(((MessageLite) value).toByteArray()));
                        }

                        @Override
                        @SuppressWarnings("unchecked")
                        public T read(JsonReader in) throws IOException {
                            try {
                                return (T) type.getRawType().getMethod("parseFrom", byte[].class)
                                        .invoke(null, (Object) Base64.getDecoder().decode(in.nextString()));
                            } catch (ReflectiveOperationException e) {
                                throw new IOException(e);
                            }
                        }
                    };
                }
            })
            .create();

    static boolean isData(Type type) {
        if (type instanceof ParameterizedType) {
            Type raw = ((ParameterizedType) type).getRawType();
            if (!Collection.class.isAssignableFrom((Class<?>) raw) && !Map.class.isAssignableFrom((Class<?>) raw)) {
                return false;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (!isData(arg)) {
                    return false;
                }
            }
            return true;
        }
        if (!(type instanceof Class)) {
            return false;
        }
        Class<?> c = (Class<?>) type;
        if (c.isArray()) {
            return isData(c.getComponentType());
        }
        return c.isPrimitive() || c == String.class || c == Boolean.class || c == Character.class
                || Number.class.isAssignableFrom(c) || c.isEnum() || JsonElement.class.isAssignableFrom(c)
                || MessageLite.class.isAssignableFrom(c)
                || (c.getEnclosingClass() != null && Modifier.isStatic(c.getModifiers()) && !c.isInterface()
                && c.getPackage() == KeptState.class.getPackage());
    }

    private static boolean kept(Field f) {
        int m = f.getModifiers();
        return !Modifier.isStatic(m) && !Modifier.isTransient(m) && !Modifier.isVolatile(m) && isData(f.getGenericType());
    }

    /** Writes the server's data fields to the file. */
    static synchronized void write(Object server, Path file) throws IOException {
        JsonObject state = new JsonObject();
        try {
            for (Field f : server.getClass().getDeclaredFields()) {
                if (kept(f)) {
                    f.setAccessible(true);
                    state.add(f.getName(), GSON.toJsonTree(f.get(server), f.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.write(file, GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the server's data fields back from the file, if there is one; collections are refilled. */
    @SuppressWarnings("unchecked")
    static synchronized void read(Object server, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            return;
        }
        JsonObject state = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        try {
            for (Field f : server.getClass().getDeclaredFields()) {
                if (!kept(f) || !state.has(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = GSON.fromJson(state.get(f.getName()), f.getGenericType());
                Object current = f.get(server);
                if (current instanceof Map && value != null) {
                    ((Map<Object, Object>) current).clear();
                    ((Map<Object, Object>) current).putAll((Map<Object, Object>) value);
                } else if (current instanceof Collection && value != null) {
                    ((Collection<Object>) current).clear();
                    ((Collection<Object>) current).addAll((Collection<Object>) value);
                } else {
                    f.set(server, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
    }
}
