// Stand-in for OkGo's com.lzy.okgo.cache.CacheEntity (not served by a registry): a cached result.
package com.lzy.okgo.cache;

public class CacheEntity<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
