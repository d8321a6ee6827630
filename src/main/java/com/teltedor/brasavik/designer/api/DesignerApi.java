package com.teltedor.brasavik.designer.api;

import io.reactivex.q;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DesignerApi {

    /**
     * 获取可选套餐的列表。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findAllOptionalPackage")
    q<ResponseBody> getOptionalPackages();

    /**
     * 获取业主的案例详情
     */
    @GET("http://designer.homeplan.example/api/designhome/order/ownerCaseDetail/{id}")
    q<ResponseBody> getOwnerCaseDetail(
            @Path("id") int id
    );

    /**
     * 根据案例id获取案例详情
     */
    @GET("http://designer.homeplan.example/api/designhome/designcase/caseDetail/{id}")
    q<ResponseBody> getDesignCaseDetail(
            @Path("id") int id,
            @Query("id") int id2
    );

    @GET("http://designer.homeplan.example/api/designhome/designer/findDesignerComments/{id}")
    q<ResponseBody> getDesignerComments(
            @Path("id") int designerId,
            @Query("page") int page,
            @Query("size") int pageSize
    );

    /**
     * 获取风格下的所有设计师
     */
    @GET("http://designer.homeplan.example/api/designhome/designer/findAll/{styleId}/{sort}")
    q<ResponseBody> getDesignersByStyle(
            @Path("styleId") int styleId,
            @Path("sort") int rankingType,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * 获取案例的列表。
     *
     * @param houseType   户型
     * @param styleType   风格
     * @param areaType    面积
     * @param colorType   色调
     * @param currentPage 页码
     * @param pageSize    每页多少条
     */
    @GET("http://designer.homeplan.example/api/designhome/designcase/findAll")
    q<ResponseBody> getDesignCases(
            @Query("houseType") int houseType,
            @Query("style") int styleType,
            @Query("areaRange") int areaType,
            @Query("color") int colorType,
            @Query("page") int currentPage,
            @Query("size") int pageSize
    );

    /**
     * 获取需求详情。
     *
     * @param id 需求id
     */
    @GET("http://designer.homeplan.example/api/designhome/demand/findOne/{id}")
    q<ResponseBody> getDemandDetail(
            @Path("id") long id
    );

    @PUT("http://apis.homeplan.example/api/favorites/designer-case-like/{id}")
    q<ResponseBody> likeDesignerCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    @GET("http://apis.homeplan.example/api/favorites/designer-designer/{id}")
    q<ResponseBody> getFavoriteDesigner(
            @Path("id") long userId,
            @Query("oid") String designerId
    );

    /**
     * 根据类型获取字典。
     */
    @GET("http://designer.homeplan.example/api/designhome/dictionary/findByCode")
    q<ResponseBody> getDictionaryByCode(
            @Query("code") String type
    );

    @POST("http://designer.homeplan.example/api/designhome/designercomment/addDesignerComment")
    q<ResponseBody> addDesignerComment(
            @Body RequestBody body
    );

    @Multipart
    @POST("http://designer.homeplan.example/api/common/uploadFile")
    q<ResponseBody> uploadFile(
            @Part("module_name") RequestBody moduleName,
            @Part MultipartBody.Part file
    );

    @GET("http://designer.homeplan.example/api/designhome/package/findAll")
    q<ResponseBody> getPackages();

    /**
     * 查询套餐详情。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findSelectPackageDetilBy/{id}")
    q<ResponseBody> getSelectPackageDetail(
            @Path("id") int id
    );

    /**
     * 获取设计师固定套餐。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findConstantPackages/{id}")
    q<ResponseBody> getConstantPackages(
            @Path("id") int id,
            @Query("id") int designerId
    );

    @GET("http://designer.homeplan.example/api/designhome/casecomment/findCaseComments/{id}")
    q<ResponseBody> getCaseComments(
            @Path("id") int designerId,
            @Query("page") int page,
            @Query("size") int pageSize
    );

    @GET("http://designer.homeplan.example/api/designhome/order/findOneDetail/{id}")
    q<ResponseBody> getOrderDetail(
            @Path("id") long orderId
    );

    /**
     * 查询是否点赞该案例。
     */
    @GET("http://apis.homeplan.example/api/favorites/designer-case-like/{id}")
    q<ResponseBody> getFavoriteDesignerCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    /**
     * 收藏设计师
     */
    @PUT("http://apis.homeplan.example/api/favorites/designer-designer/{id}")
    q<ResponseBody> updateFavoriteDesigner(
            @Path("id") long userId,
            @Query("oid") String designerId
    );

    /**
     * 根据ids获取收藏的案例。
     */
    @GET("http://designer.homeplan.example/api/designhome/owner/collectionCases")
    q<ResponseBody> getCollectionCases(
            @Query("ids") String ids
    );

    /**
     * 下单 , 创建临时订单
     */
    @POST("http://designer.homeplan.example/api/designhome/order/createTempOrder")
    q<ResponseBody> createTempOrder(
            @Body RequestBody body
    );

    /**
     * 获取可选套餐的商品详情。
     */
    @GET("http://designer.homeplan.example//api/designhome/package/findSelectPackageGoodsDetail ")
    q<ResponseBody> getPackageGoodsDetail();

    @GET("http://designer.homeplan.example/api/designhome/designer/designerSimpleInfo/{id}")
    q<ResponseBody> getDesignerSimpleInfo(
            @Path("id") int designerId
    );

    @GET("http://designer.homeplan.example/api/designhome/designer/designerDetail/{id}")
    q<ResponseBody> getDesignerDetail(
            @Path("id") int designerId,
            @Query("id") int designerId2
    );

    @GET("http://designer.homeplan.example/api/designhome/order/findOne/{id}")
    q<ResponseBody> getOrder(
            @Path("id") long id
    );

    @DELETE("http://apis.homeplan.example/api/favorites/designer-case-like/{id}")
    q<ResponseBody> unlikeDesignerCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    @DELETE("http://apis.homeplan.example/api/favorites/designer-designer/{id}")
    q<ResponseBody> unfavoriteDesigner(
            @Path("id") long userId,
            @Query("oid") String designerId
    );

    @GET("http://designer.homeplan.example/api/designhome/owner/attentionDesigners")
    q<ResponseBody> getAttentionDesigners(
            @Query("ids") String ids
    );

    @POST("http://designer.homeplan.example/api/designhome/demand/add")
    q<ResponseBody> addDemand(
            @Body RequestBody body
    );

    /**
     * 首页获取推荐案例。
     */
    @GET("http://designer.homeplan.example/api/designhome/designcase/recommend")
    q<ResponseBody> getRecommendedCases();

    /**
     * 根据ID获取设计师固定包
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findConstantPackage/{id} ")
    q<ResponseBody> getConstantPackage(
            @Path("id") int designerId
    );

    /**
     * 根据套餐id和设计师id获取固定套餐。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findConstantPackagesWithDesigner")
    q<ResponseBody> getConstantPackagesWithDesigner(
            @Query("id") int packageId,
            @Query("designerId") int designerId
    );

    @GET("http://apis.homeplan.example/api/favorites/designer-case/{id}/list")
    q<ResponseBody> getFavoriteCaseList(
            @Path("id") long userId
    );

    @PUT("http://apis.homeplan.example/api/favorites/designer-case/{id}")
    q<ResponseBody> updateFavoriteCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    @GET("http://designer.homeplan.example/api/designhome/search/group")
    q<ResponseBody> searchGroups(
            @Query("keywords") String keywords
    );

    @POST("http://designer.homeplan.example/api/designhome/demand/updateDemand")
    q<ResponseBody> updateDemand(
            @Body RequestBody body
    );

    /**
     * 获取设计师的所有可加项商品。
     */
    @GET("http://designer.homeplan.example//api/designhome/package/findSelectPackageGoodsDetailWithDesigner")
    q<ResponseBody> getPackageGoodsWithDesigner(
            @Query("designerId") int designerId
    );

    @GET("http://designer.homeplan.example/api/designhome/order/findAll")
    q<ResponseBody> getOrders(
            @Query("page") int page,
            @Query("size") int pageSize
    );

    @GET("http://apis.homeplan.example/api/favorites/designer-designer/{id}/list")
    q<ResponseBody> getFavoriteDesignerList(
            @Path("id") long userId
    );

    @GET("http://apis.homeplan.example/api/favorites/designer-case/{id}")
    q<ResponseBody> getFavoriteCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    @GET("http://designer.homeplan.example/api/designhome/search/designer")
    q<ResponseBody> searchDesigners(
            @Query("keywords") String keywords
    );

    @POST("http://designer.homeplan.example/api/designhome/casecomment/add")
    q<ResponseBody> addCaseComment(
            @Body RequestBody body
    );

    @GET("http://designer.homeplan.example/api/designhome/designcase/getCounts/{id}")
    q<ResponseBody> getCaseCounts(
            @Path("id") long designerCaseId
    );

    @DELETE("http://apis.homeplan.example/api/favorites/designer-case/{id}")
    q<ResponseBody> unfavoriteCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    @GET("http://designer.homeplan.example/api/designhome/search/designCase")
    q<ResponseBody> searchDesignCases(
            @Query("keywords") String keywords
    );

    @POST("http://designer.homeplan.example/api/designhome/alipay/pay")
    q<ResponseBody> payByAlipay(
            @Body RequestBody body
    );

    /**
     * 确认订单。
     */
    @GET("http://designer.homeplan.example/api/designhome/order/confirmed/{id}")
    q<ResponseBody> getOrderConfirmed(
            @Path("id") long orderId
    );

    @GET("http://designer.homeplan.example/api/designhome/casecomment/isCommented/{id}")
    q<ResponseBody> isCaseCommented(
            @Path("id") long designerCaseId,
            @Query("oid") long userId
    );

    @POST("http://designer.homeplan.example/api/designhome/wxpay/pay")
    q<ResponseBody> payByWxpay(
            @Body RequestBody body
    );
}
