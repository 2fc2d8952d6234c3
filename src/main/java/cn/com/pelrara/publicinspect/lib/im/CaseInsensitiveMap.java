package cn.com.pelrara.publicinspect.lib.im;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaseInsensitiveMap<V> extends HashMap<String, V> {

    private final Locale locale;

    public CaseInsensitiveMap() {
        this(null);
    }

    public CaseInsensitiveMap(Locale locale) {
        this.locale = (locale != null ? locale : Locale.getDefault());
    }

    protected String normalizeKey(String key) {
        return (key != null ? key.toLowerCase(this.locale) : key);
    }


    @Override
    public V put(String key, V value) {
        return super.put(normalizeKey(key), value);
    }

    @Override
    public boolean containsKey(Object key) {
        return (key instanceof String && super.containsKey(normalizeKey((String) key)));
    }

    @Override
    public V get(Object key) {
        return super.get(normalizeKey((String) key));
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> map) {
        if (map.isEmpty()) {
            return;
        }
        for (Entry<? extends String, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object key) {
        return (key instanceof String ? super.remove(normalizeKey((String) key)) : null);
    }
}
