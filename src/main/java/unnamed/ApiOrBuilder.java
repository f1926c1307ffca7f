/*
 * Declares the read-only view shared by ApiMessage and its builder, so callers can query the flag,
 * the four longs and the string-to-long map without knowing which one they hold.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public abstract interface ApiOrBuilder extends MessageLiteOrBuilder {
    public abstract long getValuesOrDefault(String paramString, long paramLong);

    public abstract boolean getEnabled();

    public abstract boolean containsValues(String paramString);

    public abstract long getFirstValue();

    public abstract long getValuesOrThrow(String paramString);

    public abstract long getSecondValue();

    public abstract int getValuesCount();

    @Deprecated
    public abstract Map<String, Long> getValues();

    public abstract Map<String, Long> getValuesMap();

    public abstract long getThirdValue();

    public abstract long getFourthValue();
}
