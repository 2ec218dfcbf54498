package com.galnelix.carwashbusinesses;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
