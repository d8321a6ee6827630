package com.teltedor.brasavik.entity;

/**
 * 全局常量
 */
public class Constant {

    /**
     * 运行时全局数据(启动时从配置读取)
     */
    public static class GlobalData {
        /** 是否第一次启动 */
        public static boolean IS_FIRST = true;
        /** 当前城市id (配置 c_city_id) */
        public static int CITY_ID = 3511;
        /** 当前城市名 (配置 c_city_name) */
        public static String CITY_NAME = "上海";
    }
}
