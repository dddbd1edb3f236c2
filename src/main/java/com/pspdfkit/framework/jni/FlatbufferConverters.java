/*
 * Static helpers convert between Java values (colors as int, floats, Date, RectF, enums, EnumSet,
 * EdgeInsets) and the framework types eu, ev, ey, fj and ex. The to* readers take one of those
 * objects and return null when it is null. The toFbs* writers take a Java value and the ma
 * instance, pass the value to calls on it, and return the int result, or null for null input.
 * Enums are carried as ordinals and enum sets as bit masks of ordinals, so the order of the Java
 * enum's constants decides the encoded values.
 */
package com.pspdfkit.framework.jni;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.framework.eu;
import com.pspdfkit.framework.ev;
import com.pspdfkit.framework.ex;
import com.pspdfkit.framework.ey;
import com.pspdfkit.framework.fj;
import com.pspdfkit.framework.ma;
import com.pspdfkit.utils.EdgeInsets;

import java.util.Date;
import java.util.EnumSet;

public class FlatbufferConverters {
    public static String LOG_TAG = "PSPDFKit.Annotations";

    @Nullable
    public static Integer toColor(@Nullable eu fbsColor) {
        return fbsColor != null ? Integer.valueOf((int) fbsColor.a()) : null;
    }

    @Nullable
    public static Integer toFbsColorOffset(@Nullable Integer nativeColor, @NonNull ma fbb) {
        if (nativeColor != null) {
            int colorV = nativeColor.intValue();
            // toFbsFloatOffset uses the same call sequence; null input makes no call on fbb.
            fbb.a(4, 4);
            fbb.a(colorV);
            return Integer.valueOf(fbb.a());
        }
        return null;
    }

    @Nullable
    public static Float toFloat(@Nullable ey fbsFloat) {
        return fbsFloat != null ? Float.valueOf(fbsFloat.a()) : null;
    }

    @Nullable
    public static Integer toFbsFloatOffset(@Nullable Float nativeFloat, @NonNull ma fbb) {
        if (nativeFloat != null) {
            float fltV = nativeFloat.floatValue();
            fbb.a(4, 4);
            fbb.a(fltV);
            return Integer.valueOf(fbb.a());
        }
        return null;
    }

    @Nullable
    public static Date toDate(@Nullable ev timestamp) {
        // The stored value counts seconds: 2 becomes Date(2000). The long literal keeps the
        // product in long arithmetic.
        return timestamp != null ? new Date(timestamp.a() * 1000L) : null;
    }

    @Nullable
    public static Integer toFbsDateOffset(@Nullable Date date, @NonNull ma fbb) {
        // Integer division drops milliseconds: a Date at 2999 ms is written as 2, and toDate turns
        // that back into 2000 ms.
        return date != null ? ev.a(fbb, date.getTime() / 1000) : null;
    }

    @Nullable
    public static RectF toRect(@Nullable fj boundingBox) {
        // The RectF takes left from a(), top from d(), right from c() and bottom from b().
        return boundingBox != null ? new RectF(boundingBox.a(), boundingBox.d(), boundingBox.c(), boundingBox.b()) : null;
    }

    @Nullable
    public static Integer toFbsRectOffset(@Nullable RectF boundingBox, @NonNull ma fbb) {
        // The arguments are passed in left, bottom, right, top order.
        return boundingBox != null ? Integer.valueOf(fj.a(fbb, boundingBox.left, boundingBox.bottom, boundingBox.right, boundingBox.top)) : null;
    }

    @NonNull
    public static <T extends Enum<T>> T toEnum(short fbsEnumValue, Class<T> enumClass) {
        // The short is used directly as an array index, so it must be a valid ordinal; a negative
        // or too-large value throws ArrayIndexOutOfBoundsException.
        return (T) enumClass.getEnumConstants()[fbsEnumValue];
    }

    @Nullable
    public static <T extends Enum<T>> Short toFbsEnumOffset(@Nullable T nativeEnum) {
        return nativeEnum != null ? Short.valueOf((short) nativeEnum.ordinal()) : null;
    }

    public static <T extends Enum<T>> short toFbsEnumOffset(@Nullable T nativeEnum, @NonNull T defaultEnumValue) {
        // With a null input the default's ordinal is written; for example, a default at ordinal 3
        // gives 3.
        return (short) (nativeEnum != null ? nativeEnum.ordinal() : defaultEnumValue.ordinal());
    }

    @Nullable
    public static <T extends Enum<T>> EnumSet<T> toEnumSet(long fbsFlags, Class<T> enumClass, @Nullable T defaultEnum) {
        EnumSet<T> enumSet = EnumSet.noneOf(enumClass);
        for (int i = 0; i < enumClass.getEnumConstants().length; i++) {
            // Bit i selects the constant at ordinal i: flags 5 (binary 101) give the constants at
            // ordinals 0 and 2.
            if ((1 << i & fbsFlags) != 0) {
                enumSet.add(enumClass.getEnumConstants()[i]);
            }
        }
        // An empty result becomes the default when one is given, and null otherwise.
        if (defaultEnum != null && enumSet.isEmpty()) {
            enumSet.add(defaultEnum);
        }
        if (enumSet.isEmpty()) {
            return null;
        }
        return enumSet;
    }

    @Nullable
    public static <T extends Enum<T>> Long toFbsEnumSetOffset(@Nullable EnumSet<T> nativeFlags) {
        if (nativeFlags == null) {
            return null;
        }
        if (nativeFlags.isEmpty()) {
            // An empty set becomes 0, and toEnumSet turns 0 back into the default or null.
            return Long.valueOf(0);
        }
        long enumMask = 0;
        for (T enumVal : nativeFlags) {
            // Each ordinal sets its own bit, so ordinals 0 and 2 give 5, the reverse of toEnumSet.
            enumMask |= (long) (1 << enumVal.ordinal());
        }
        return Long.valueOf(enumMask);
    }

    @Nullable
    public static EdgeInsets toEdgeInset(ex edgeInsets) {
        return edgeInsets != null ? new EdgeInsets(edgeInsets.a(), edgeInsets.b(), edgeInsets.c(), edgeInsets.d()) : null;
    }
}
