package com.teltedor.brasavik.entity;

/**
 * 文章搜索标签
 */
public class SearchTag {
}
