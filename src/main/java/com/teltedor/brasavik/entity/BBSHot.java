package com.teltedor.brasavik.entity;

/**
 * 论坛热帖
 */
public class BBSHot {
}
