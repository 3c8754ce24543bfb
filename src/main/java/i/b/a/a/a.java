/*
 * Static helpers, each independent and sharing no state. Most concatenate strings or fill a
 * StringBuilder, some to format diagnostic messages about classes, views, fragments, parsers and
 * fields. The rest do one small step each: a linear remap, reading an int from a ByteBuffer, a
 * precondition check, a SparseArray insert, a debug log, and building a Sceneform Vertex.
 */
package i.b.a.a;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Vertex;

import com.google.android.gms.common.internal.Preconditions;

import java.util.function.Consumer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.xmlpull.v1.XmlPullParser;

public class a {
    /**
     * Shifts value by origin, scales it, then offsets by base; for example, 5, 1, 2, 3 gives (4 *
     * 2) + 3 = 11.
     */
    public static float a(float value, float origin, float scale, float base) {
        return ((value - origin) * scale) + base;
    }

    public static int b(String s, int i) {
        // String.valueOf turns a null s into "null", which counts as 4 characters; b("abc", 2)
        // returns 5.
        return String.valueOf(s).length() + i;
    }

    /**
     * The exception is returned, not thrown, so the caller throws it; sb ends up holding the class
     * name and callee text, and the message ends with " (found in field 'path')".
     */
    public static RuntimeException x(Object obj, StringBuilder sb, String callee, String path) {
        sb.append(obj.getClass().getName());
        sb.append(callee);
        return new IllegalArgumentException(sb + " (found in field '" + path + "')");
    }

    /**
     * The caller's sb keeps the appended view, adapter, layout manager and context text after this
     * returns.
     */
    public static String c(RecyclerView viewHolder, StringBuilder sb) {
        sb.append(" " + viewHolder + ", adapter:" + viewHolder.getAdapter() + ", layout:" + viewHolder.getLayoutManager() + ", context:" + viewHolder.getContext());
        return sb.toString();
    }

    /**
     * The simple name is written twice, around separator, with suffix last.
     */
    public static String d(Class<?> cls, StringBuilder sb, String separator, String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(separator);
        sb.append(cls.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String e(String nodeInfo, int i) {
        return nodeInfo + i;
    }

    public static String f(String nodeInfo, long value) {
        return nodeInfo + value;
    }

    public static String g(String s, Uri uri) {
        return s + uri;
    }

    public static String h(String s, Fragment fragment, String str2) {
        return s + fragment + str2;
    }

    public static String i(String s, String str2) {
        return s + str2;
    }

    public static String j(String s, String str2, String str3) {
        return s + str2 + str3;
    }

    /**
     * i is only the initial capacity, so a small value just lets the builder grow; a negative
     * value throws NegativeArraySizeException.
     */
    public static String A(int i, String str1, String str2) {
        return new StringBuilder(i).append(str1).append(str2).toString();
    }

    public static String B(int i, String str1, String str2, String str3) {
        return new StringBuilder(i).append(str1).append(str2).append(str3).toString();
    }

    public static String C(int i, String str1, String str2, String str3, String str4) {
        return new StringBuilder(i).append(str1).append(str2).append(str3).append(str4).toString();
    }

    public static String y(int i, String str1, int value) {
        return new StringBuilder(i).append(str1).append(value).toString();
    }

    public static String z(int i, String str1, int value1, String str2, int value2) {
        return new StringBuilder(i).append(str1).append(value1).append(str2).append(value2).toString();
    }

    public static String k(StringBuilder sb, int value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static String l(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * The order change persists on the buffer, and the absolute getInt leaves position unchanged;
     * fewer than 4 bytes from position throws IndexOutOfBoundsException.
     */
    public static int m(ByteBuffer buffer, ByteOrder byteOrder) {
        buffer.order(byteOrder);
        return buffer.getInt(buffer.position());
    }

    public static String n(XmlPullParser parser, StringBuilder sb, String str) {
        sb.append(parser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    /**
     * Returned unfinished so the caller can append more before calling toString.
     */
    public static StringBuilder o(int i, String str1, String str2, String str3, String str4) {
        return new StringBuilder(i).append(str1).append(str2).append(str3).append(str4);
    }

    public static StringBuilder p(String str1) {
        return new StringBuilder().append(str1);
    }

    public static StringBuilder q(String str1, int value, String str2) {
        return new StringBuilder().append(str1).append(value).append(str2);
    }

    public static StringBuilder r(String str1, String str2) {
        return new StringBuilder().append(str1).append(str2);
    }

    /**
     * The message is built even when empty is true; checkArgument throws IllegalArgumentException
     * with it only when empty is false.
     */
    public static void s(int i, String str, int valueFalse, boolean empty) {
        Preconditions.checkArgument(empty, new StringBuilder(i).append(str).append(valueFalse).toString());
    }

    public static void t(String str1, String str2, SparseArray<Pair<String, String>> sparseArray, int i) {
        // put replaces any pair already stored under key i.
        sparseArray.put(i, new Pair<>(str1, str2));
    }

    public static void u(String str1, String str2, Consumer<String> consumer) {
        consumer.accept(str1 + str2);
    }

    public static void v(StringBuilder sb, Fragment fragment, String tag) {
        sb.append(fragment);
        // The fragment's toString is appended to sb before the whole text is logged at debug level
        // under tag.
        Log.d(tag, sb.toString());
    }

    /**
     * Only position, normal and UV are set; every other vertex attribute keeps the builder's
     * default.
     */
    public static Vertex w(Vector3 position, Vector3 normal, Vertex.UvCoordinate uv) {
        return Vertex.builder()
                .setPosition(position)
                .setNormal(normal)
                .setUvCoordinate(uv)
                .build();
    }
}
