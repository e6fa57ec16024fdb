/*
 * A skin identified only by its name.
 */
package com.letv.core.skin;

/**
 * 皮肤：以名字区分
 */
public class Skin {

    private final String name;

    public Skin(String name) {
        this.name = name;
    }

    public boolean isSameSkin(Skin other) {
        // Returns false for a null other; a Skin built with a null name throws here.
        return other != null && name.equals(other.name);
    }
}
