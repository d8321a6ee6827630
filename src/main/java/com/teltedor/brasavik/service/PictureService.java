package com.teltedor.brasavik.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 图集收藏接口
 */
public interface PictureService {

    /**
     * 收藏图集
     */
    @PUT("http://apis.homeplan.example/api/favorites/picture-case/{id}")
    Observable<ResponseBody> addFavorite(
            @Path("id") String userId,
            @Query("oid") String caseId
    );

    /**
     * 取消收藏图集
     */
    @DELETE("http://apis.homeplan.example/api/favorites/picture-case/{id}")
    Observable<ResponseBody> removeFavorite(
            @Path("id") String userId,
            @Query("oid") String caseId
    );

    /**
     * 查询哪些图集已收藏，caseIds 以逗号分隔
     */
    @GET("http://apis.homeplan.example/api/favorites/picture-case/{id}")
    Observable<ResponseBody> checkFavorites(
            @Path("id") String userId,
            @Query("oid") String caseIds
    );
}
