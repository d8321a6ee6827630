/*
 * Declares the Retrofit contract for the designer feature's HTTP calls. Each method maps to one
 * endpoint on either the designer service host or the favorites host, and each annotation carries
 * an absolute URL, which Retrofit uses in place of any base URL. Path and query values come
 * straight from method parameters, and write calls take a prebuilt RequestBody from the caller.
 * Every method returns Observable<ResponseBody>, so callers receive the raw response and must
 * parse it themselves. With Retrofit's RxJava adapter, a request goes out only when its Observable
 * is subscribed.
 */
package com.teltedor.brasavik.designer.api;

import io.reactivex.Observable;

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

/**
 * Retrofit generates the implementation from these annotations at runtime. The interface holds no
 * state, so each method call builds a separate, independent request.
 */
public interface DesignerApi {

    /**
     * 获取可选套餐的列表。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findAllOptionalPackage")
    Observable<ResponseBody> getOptionalPackages();

    /**
     * 获取业主的案例详情
     */
    @GET("https://designer.homeplan.example/api/designhome/order/ownerCaseDetail/{id}")
    Observable<ResponseBody> getOwnerCaseDetail(
            @Path("id") int id
    );

    /**
     * 根据案例id获取案例详情
     */
    @GET("http://designer.homeplan.example/api/designhome/designcase/caseDetail/{id}")
    Observable<ResponseBody> getDesignCaseDetail(
            @Path("id") int id,
            @Query("id") int id2
    );

    /**
     * Paged comments for one designer: the id fills the path, and page and size become query
     * parameters. For example, page 1 and size 10 append ?page=1&size=10.
     */
    @GET("http://designer.homeplan.example/api/designhome/designer/findDesignerComments/{id}")
    Observable<ResponseBody> getDesignerComments(
            @Path("id") int designerId,
            @Query("page") int page,
            @Query("size") int pageSize
    );

    /**
     * 获取风格下的所有设计师
     */
    @GET("http://designer.homeplan.example/api/designhome/designer/findAll/{styleId}/{sort}")
    Observable<ResponseBody> getDesignersByStyle(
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
    Observable<ResponseBody> getDesignCases(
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
    @GET("https://designer.homeplan.example/api/designhome/demand/findOne/{id}")
    Observable<ResponseBody> getDemandDetail(
            @Path("id") long id
    );

    /**
     * The favorites endpoints share one shape: the user id goes in the path and the target's id in
     * the oid query parameter. PUT, GET and DELETE on the same URL add, read and remove the entry;
     * here PUT records a like of the case.
     */
    @PUT("http://apis.homeplan.example/api/favorites/designer-case-like/{id}")
    Observable<ResponseBody> likeDesignerCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    /**
     * Reads the favorite state for one designer on the same URL that updateFavoriteDesigner and
     * unfavoriteDesigner use. Unlike case ids, designer ids are passed as a String.
     */
    @GET("http://apis.homeplan.example/api/favorites/designer-designer/{id}")
    Observable<ResponseBody> getFavoriteDesigner(
            @Path("id") long userId,
            @Query("oid") String designerId
    );

    /**
     * 根据类型获取字典。
     */
    @GET("http://designer.homeplan.example/api/designhome/dictionary/findByCode")
    Observable<ResponseBody> getDictionaryByCode(
            @Query("code") String type
    );

    /**
     * The body is sent as given, with whatever content type the caller set on the RequestBody;
     * this interface does no serialization.
     */
    @POST("http://designer.homeplan.example/api/designhome/designercomment/addDesignerComment")
    Observable<ResponseBody> addDesignerComment(
            @Body RequestBody body
    );

    @Multipart
    @POST("http://designer.homeplan.example/api/common/uploadFile")
    Observable<ResponseBody> uploadFile(
            @Part("module_name") RequestBody moduleName,
            @Part MultipartBody.Part file
    );

    /**
     * Requests the full package list with no parameters, unlike getOptionalPackages, which hits
     * the optional-package path.
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findAll")
    Observable<ResponseBody> getPackages();

    /**
     * 查询套餐详情。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findSelectPackageDetilBy/{id}")
    Observable<ResponseBody> getSelectPackageDetail(
            @Path("id") int id
    );

    /**
     * 获取设计师固定套餐。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findConstantPackages/{id}")
    Observable<ResponseBody> getConstantPackages(
            @Path("id") int id,
            @Query("id") int designerId
    );

    /**
     * Paged case comments: the id parameter fills the path segment, and page and size are query
     * parameters, as in getDesignerComments.
     */
    @GET("http://designer.homeplan.example/api/designhome/casecomment/findCaseComments/{id}")
    Observable<ResponseBody> getCaseComments(
            @Path("id") int designerId,
            @Query("page") int page,
            @Query("size") int pageSize
    );

    /**
     * Order lookups use the https scheme on the designer host, as do the demand and temp-order
     * calls.
     */
    @GET("https://designer.homeplan.example/api/designhome/order/findOneDetail/{id}")
    Observable<ResponseBody> getOrderDetail(
            @Path("id") long orderId
    );

    /**
     * 查询是否点赞该案例。
     */
    @GET("http://apis.homeplan.example/api/favorites/designer-case-like/{id}")
    Observable<ResponseBody> getFavoriteDesignerCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    /**
     * 收藏设计师
     */
    @PUT("http://apis.homeplan.example/api/favorites/designer-designer/{id}")
    Observable<ResponseBody> updateFavoriteDesigner(
            @Path("id") long userId,
            @Query("oid") String designerId
    );

    /**
     * 根据ids获取收藏的案例。
     */
    @GET("http://designer.homeplan.example/api/designhome/owner/collectionCases")
    Observable<ResponseBody> getCollectionCases(
            @Query("ids") String ids
    );

    /**
     * 下单 , 创建临时订单
     */
    @POST("https://designer.homeplan.example/api/designhome/order/createTempOrder")
    Observable<ResponseBody> createTempOrder(
            @Body RequestBody body
    );

    /**
     * 获取可选套餐的商品详情。
     */
    @GET("http://designer.homeplan.example//api/designhome/package/findSelectPackageGoodsDetail ")
    Observable<ResponseBody> getPackageGoodsDetail();

    /**
     * Fetches brief designer info, taking the id in the path only.
     */
    @GET("http://designer.homeplan.example/api/designhome/designer/designerSimpleInfo/{id}")
    Observable<ResponseBody> getDesignerSimpleInfo(
            @Path("id") int designerId
    );

    /**
     * The id appears twice, in the path and as the id query parameter, and the caller supplies
     * each value separately. getDesignCaseDetail and getConstantPackages follow the same pattern.
     */
    @GET("http://designer.homeplan.example/api/designhome/designer/designerDetail/{id}")
    Observable<ResponseBody> getDesignerDetail(
            @Path("id") int designerId,
            @Query("id") int designerId2
    );

    /**
     * Fetches an order by its long id. Compare getOrderDetail, which hits findOneDetail with the
     * same kind of id.
     */
    @GET("https://designer.homeplan.example/api/designhome/order/findOne/{id}")
    Observable<ResponseBody> getOrder(
            @Path("id") long id
    );

    /**
     * Removes the like recorded by likeDesignerCase, using the same user path and oid query.
     */
    @DELETE("http://apis.homeplan.example/api/favorites/designer-case-like/{id}")
    Observable<ResponseBody> unlikeDesignerCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    /**
     * Reverses updateFavoriteDesigner for the same user and designer id.
     */
    @DELETE("http://apis.homeplan.example/api/favorites/designer-designer/{id}")
    Observable<ResponseBody> unfavoriteDesigner(
            @Path("id") long userId,
            @Query("oid") String designerId
    );

    /**
     * All ids travel in one ids query string whose format the caller builds; Retrofit URL-encodes
     * the value before sending.
     */
    @GET("http://designer.homeplan.example/api/designhome/owner/attentionDesigners")
    Observable<ResponseBody> getAttentionDesigners(
            @Query("ids") String ids
    );

    /**
     * Creates a demand from a caller-built body; updateDemand posts to a sibling path the same
     * way.
     */
    @POST("https://designer.homeplan.example/api/designhome/demand/add")
    Observable<ResponseBody> addDemand(
            @Body RequestBody body
    );

    /**
     * 首页获取推荐案例。
     */
    @GET("http://designer.homeplan.example/api/designhome/designcase/recommend")
    Observable<ResponseBody> getRecommendedCases();

    /**
     * 根据ID获取设计师固定包
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findConstantPackage/{id} ")
    Observable<ResponseBody> getConstantPackage(
            @Path("id") int designerId
    );

    /**
     * 根据套餐id和设计师id获取固定套餐。
     */
    @GET("http://designer.homeplan.example/api/designhome/package/findConstantPackagesWithDesigner")
    Observable<ResponseBody> getConstantPackagesWithDesigner(
            @Query("id") int packageId,
            @Query("designerId") int designerId
    );

    /**
     * Lists one user's favorite cases; getFavoriteDesignerList does the same for designers.
     */
    @GET("http://apis.homeplan.example/api/favorites/designer-case/{id}/list")
    Observable<ResponseBody> getFavoriteCaseList(
            @Path("id") long userId
    );

    /**
     * Adds a case to the user's favorites. This is separate from the like endpoints, which use the
     * designer-case-like path.
     */
    @PUT("http://apis.homeplan.example/api/favorites/designer-case/{id}")
    Observable<ResponseBody> updateFavoriteCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    /**
     * Search calls send the keywords unchanged as a query parameter. searchGroups, searchDesigners
     * and searchDesignCases differ only in the last path segment.
     */
    @GET("http://designer.homeplan.example/api/designhome/search/group")
    Observable<ResponseBody> searchGroups(
            @Query("keywords") String keywords
    );

    /**
     * Sends the caller's body unchanged; no id appears in the URL, so any identifier must be
     * inside the body.
     */
    @POST("https://designer.homeplan.example/api/designhome/demand/updateDemand")
    Observable<ResponseBody> updateDemand(
            @Body RequestBody body
    );

    /**
     * 获取设计师的所有可加项商品。
     */
    @GET("http://designer.homeplan.example//api/designhome/package/findSelectPackageGoodsDetailWithDesigner")
    Observable<ResponseBody> getPackageGoodsWithDesigner(
            @Query("designerId") int designerId
    );

    /**
     * Paged order list; the request itself carries no user id, only page and size.
     */
    @GET("https://designer.homeplan.example/api/designhome/order/findAll")
    Observable<ResponseBody> getOrders(
            @Query("page") int page,
            @Query("size") int pageSize
    );

    /**
     * Returns the whole favorite-designer list for the user id in the path.
     */
    @GET("http://apis.homeplan.example/api/favorites/designer-designer/{id}/list")
    Observable<ResponseBody> getFavoriteDesignerList(
            @Path("id") long userId
    );

    /**
     * Checks whether one case is in the user's favorites. It is the GET half of the designer-case
     * PUT, GET and DELETE trio.
     */
    @GET("http://apis.homeplan.example/api/favorites/designer-case/{id}")
    Observable<ResponseBody> getFavoriteCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    /**
     * Designer search; keywords are URL-encoded by Retrofit, so spaces and non-ASCII text may be
     * passed as plain strings.
     */
    @GET("http://designer.homeplan.example/api/designhome/search/designer")
    Observable<ResponseBody> searchDesigners(
            @Query("keywords") String keywords
    );

    /**
     * Posts a new case comment; the body's shape is set entirely by the caller.
     */
    @POST("http://designer.homeplan.example/api/designhome/casecomment/add")
    Observable<ResponseBody> addCaseComment(
            @Body RequestBody body
    );

    /**
     * Fetches counts for a design case, keyed by its long id in the path.
     */
    @GET("http://designer.homeplan.example/api/designhome/designcase/getCounts/{id}")
    Observable<ResponseBody> getCaseCounts(
            @Path("id") long designerCaseId
    );

    /**
     * Removes the favorite added by updateFavoriteCase for the same user and case.
     */
    @DELETE("http://apis.homeplan.example/api/favorites/designer-case/{id}")
    Observable<ResponseBody> unfavoriteCase(
            @Path("id") long userId,
            @Query("oid") long caseId
    );

    /**
     * Case search, the third of the keyword searches sharing the search path.
     */
    @GET("http://designer.homeplan.example/api/designhome/search/designCase")
    Observable<ResponseBody> searchDesignCases(
            @Query("keywords") String keywords
    );

    /**
     * Payment requests post a caller-built body. This method and payByWxpay differ only in the pay
     * path segment.
     */
    @POST("http://designer.homeplan.example/api/designhome/alipay/pay")
    Observable<ResponseBody> payByAlipay(
            @Body RequestBody body
    );

    /**
     * 确认订单。
     */
    @GET("https://designer.homeplan.example/api/designhome/order/confirmed/{id}")
    Observable<ResponseBody> getOrderConfirmed(
            @Path("id") long orderId
    );

    /**
     * Here the case id goes in the path and the user id in oid, the reverse of the favorites
     * endpoints. Swapping the arguments therefore queries the wrong pair.
     */
    @GET("http://designer.homeplan.example/api/designhome/casecomment/isCommented/{id}")
    Observable<ResponseBody> isCaseCommented(
            @Path("id") long designerCaseId,
            @Query("oid") long userId
    );

    /**
     * The second payment endpoint; its body format is likewise left to the caller.
     */
    @POST("http://designer.homeplan.example/api/designhome/wxpay/pay")
    Observable<ResponseBody> payByWxpay(
            @Body RequestBody body
    );
}
