package com.galnelix.tool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class id {
        public static final int myProcessBar=0x7f0a0025;
        public static final int notify_icon=0x7f0a0024;
        public static final int title=0x7f0a000a;
    }
    public static final class layout {
        public static final int download_notification=0x7f030008;
    }
}
