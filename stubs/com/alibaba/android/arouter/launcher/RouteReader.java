/*
 * Part of the ARouter stand-in (see ARouter.java): reads the path of a class's
 * @com.alibaba.android.arouter.facade.annotation.Route from its class file. The served annotation has
 * CLASS retention, so reflection does not see it; the compiler keeps it as RuntimeInvisibleAnnotations.
 */
package com.alibaba.android.arouter.launcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class RouteReader {
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    private RouteReader() {
    }

    /** The Route path of the class, or null when it has none or cannot be read. */
    static String routePath(ClassLoader loader, String className) {
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            return in == null ? null : read(new DataInputStream(in));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String read(DataInputStream in) throws IOException {
        if (in.readInt() != 0xCAFEBABE) {
            return null;
        }
        in.readUnsignedShort(); // minor
        in.readUnsignedShort(); // major
        int count = in.readUnsignedShort();
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: utf8[i] = in.readUTF(); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: skip(in, 4); break;
                case 5: case 6: skip(in, 8); i++; break;
                case 7: case 8: case 16: case 19: case 20: skip(in, 2); break;
                case 15: skip(in, 3); break;
                default: return null;
            }
        }
        skip(in, 6); // access, this, super
        skip(in, 2 * in.readUnsignedShort()); // interfaces
        for (int members = 0; members < 2; members++) { // fields, then methods
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) {
                skip(in, 6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int i = 0; i < attributes; i++) {
            String name = utf8[in.readUnsignedShort()];
            int length = in.readInt();
            if ("RuntimeInvisibleAnnotations".equals(name) || "RuntimeVisibleAnnotations".equals(name)) {
                int annotations = in.readUnsignedShort();
                for (int a = 0; a < annotations; a++) {
                    boolean route = ROUTE.equals(utf8[in.readUnsignedShort()]);
                    int pairs = in.readUnsignedShort();
                    for (int p = 0; p < pairs; p++) {
                        String key = utf8[in.readUnsignedShort()];
                        int valueTag = in.readUnsignedByte();
                        if (route && "path".equals(key) && valueTag == 's') {
                            return utf8[in.readUnsignedShort()];
                        }
                        skipValue(in, valueTag);
                    }
                }
            } else {
                skip(in, length);
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            skip(in, 2);
            skip(in, in.readInt());
        }
    }

    private static void skipValue(DataInputStream in, int tag) throws IOException {
        switch (tag) {
            case 'e':
                skip(in, 4);
                break;
            case '@':
                skip(in, 2);
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    skip(in, 2);
                    skipValue(in, in.readUnsignedByte());
                }
                break;
            case '[':
                int n = in.readUnsignedShort();
                for (int i = 0; i < n; i++) {
                    skipValue(in, in.readUnsignedByte());
                }
                break;
            default: // B C D F I J S Z s c: one constant-pool index
                skip(in, 2);
                break;
        }
    }

    private static void skip(DataInputStream in, int n) throws IOException {
        while (n > 0) {
            int skipped = in.skipBytes(n);
            if (skipped <= 0) {
                in.readByte(); // throws at the end of the stream
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
