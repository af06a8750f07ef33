package com.velrodor.taf.wup.jce;

import java.util.Collection;
import java.util.Map;

/**
 * Appends a struct's fields to a StringBuilder, one "name: value" line each, indented by level;
 * nested structs, maps, lists and arrays go one level deeper.
 */
public final class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void line(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private JceDisplayer value(Object o, String fieldName) {
        line(fieldName);
        sb.append(o).append('\n');
        return this;
    }

    public JceDisplayer display(boolean b, String fieldName) {
        return value(b, fieldName);
    }

    public JceDisplayer display(byte n, String fieldName) {
        return value(n, fieldName);
    }

    public JceDisplayer display(short n, String fieldName) {
        return value(n, fieldName);
    }

    public JceDisplayer display(int n, String fieldName) {
        return value(n, fieldName);
    }

    public JceDisplayer display(long n, String fieldName) {
        return value(n, fieldName);
    }

    public JceDisplayer display(float n, String fieldName) {
        return value(n, fieldName);
    }

    public JceDisplayer display(double n, String fieldName) {
        return value(n, fieldName);
    }

    public JceDisplayer display(String s, String fieldName) {
        return value(s, fieldName);
    }

    public JceDisplayer display(byte[] l, String fieldName) {
        line(fieldName);
        if (l == null) {
            sb.append("null\n");
            return this;
        }
        for (byte b : l) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        sb.append('\n');
        return this;
    }

    public <K, V> JceDisplayer display(Map<K, V> m, String fieldName) {
        line(fieldName);
        if (m == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(m.size()).append(", {\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Map.Entry<K, V> en : m.entrySet()) {
            inner.display((Object) en.getKey(), null);
            inner.display((Object) en.getValue(), null);
        }
        line(null);
        sb.append("}\n");
        return this;
    }

    public <T> JceDisplayer display(Collection<T> l, String fieldName) {
        return l == null ? value(null, fieldName) : display(l.toArray(), fieldName);
    }

    public <T> JceDisplayer display(T[] l, String fieldName) {
        line(fieldName);
        if (l == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(l.length).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T o : l) {
            inner.display((Object) o, null);
        }
        line(null);
        sb.append("]\n");
        return this;
    }

    public JceDisplayer display(JceStruct o, String fieldName) {
        line(fieldName);
        if (o == null) {
            sb.append("null\n");
            return this;
        }
        sb.append("{\n");
        o.display(sb, level + 1);
        line(null);
        sb.append("}\n");
        return this;
    }

    /** Shows a value by its runtime type. */
    public JceDisplayer display(Object o, String fieldName) {
        if (o instanceof byte[]) {
            return display((byte[]) o, fieldName);
        } else if (o instanceof Map) {
            return display((Map<?, ?>) o, fieldName);
        } else if (o instanceof Collection) {
            return display((Collection<?>) o, fieldName);
        } else if (o instanceof Object[]) {
            return display((Object[]) o, fieldName);
        } else if (o instanceof JceStruct) {
            return display((JceStruct) o, fieldName);
        }
        return value(o, fieldName);
    }
}
