package com.weltaria.treasure;

public final class BuildConfig {
    /*
        产品参数配置
    */
    public final static boolean DEBUG = false;

}
