package com.teltedor.brasavik.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 3D/2D 体验馆接口
 */
public interface ExperienceService {

    /**
     * 体验馆户型文件列表
     */
    @GET("http://3d.decor.example/api/experience/files/")
    Observable<ResponseBody> getFiles();

    /**
     * 某个户型的体验数据(标题为场景资源文件的路径)
     */
    @GET("http://3d.decor.example/api/experience/list/")
    Observable<ResponseBody> getExperiences(@Query("room") int room, @Query("index") int index);
}
