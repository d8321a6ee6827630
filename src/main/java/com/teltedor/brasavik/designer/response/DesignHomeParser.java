/*
 * Builds one DesignHomeModel from a response's data object. The model holds an announcement title,
 * an optional banner list, an optional featured comment, an optional designer and a list of
 * packages, each with its goods. After the base class parses, nothing is stored unless data is
 * non-null. Each optional section is filled only when its key is non-null, and the finished model
 * is handed to setData at the end.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignHomeModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.data.model.GoodModel;
import com.teltedor.brasavik.designer.data.model.PackageBannerModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesignHomeParser extends HttpResult<DesignHomeModel> {

    public DesignHomeParser(String context) {
        super(context);
    }

    @Override
    public void onParseJson(JSONObject response) {
        super.onParseJson(response);
        JsonObjectHelper helper = new JsonObjectHelper(response);
        if (!helper.isNull("data")) {
            DesignHomeModel result = new DesignHomeModel();
            JsonObjectHelper data = helper.getJsonObject("data");
            // The announcement text becomes the model title.
            result.setTitle(data.getString("announcement"));
            // Banners are filled by assigning PackageBannerModel's public fields directly.
            // packageId is read as a long, while package ids in the package section below are read
            // as int.
            if (!data.isNull("banners")) {
                JsonArrayHelper banners = data.getJsonArray("banners");
                List<PackageBannerModel> bannerModels = new ArrayList<>();
                for (int i = 0; i < banners.length(); i++) {
                    PackageBannerModel banner = new PackageBannerModel();
                    JsonObjectHelper bannerObject = banners.getJsonObject(i);
                    banner.packageId = bannerObject.getLong("packageId");
                    banner.backgroundImageUrl = bannerObject.getString("backgroundImageUrl");
                    banner.title = bannerObject.getString("title");
                    banner.content = bannerObject.getString("content");
                    bannerModels.add(banner);
                }
                result.setBanners(bannerModels);
            }
            // The comment is kept only when it has a non-null userName. A comment object without
            // one leaves the model's comment unset, just as a null comment does.
            if (!data.isNull("comment")) {
                JsonObjectHelper comment = data.getJsonObject("comment");
                CommentModel commentModel = new CommentModel();
                if (!comment.isNull("userName")) {
                    commentModel.setUserName(comment.getString("userName"));
                    commentModel.setUserHeadImage(comment.getString("headImage"));
                    // This mapping matches StarCommentListParser: area is stored as status and
                    // cityName as reply.
                    commentModel.setStatus(comment.getInt("area"));
                    commentModel.setContent(comment.getString("content"));
                    commentModel.setReply(comment.getString("cityName"));
                    commentModel.setCreateTime(comment.getString("createTime"));
                    result.setComment(commentModel);
                }
            }
            // Designer fields are copied one to one. multiple is read as a double, certification
            // as a boolean, and the counts as int.
            if (!data.isNull("designer")) {
                JsonObjectHelper designer = data.getJsonObject("designer");
                DesignerModel model = new DesignerModel();
                model.setId(designer.getInt("id"));
                model.setRealName(designer.getString("realName"));
                model.setHeadImage(designer.getString("headImage"));
                model.setCoverImage(designer.getString("coverImage"));
                model.setLevel(designer.getString("level"));
                model.setMultiple(designer.getDouble("multiple"));
                model.setCertification(designer.getBoolean("certification"));
                model.setDesignExperience(designer.getInt("designExperience"));
                model.setCityName(designer.getString("cityName"));
                model.setPageViews(designer.getInt("pageViews"));
                model.setDealCount(designer.getInt("dealCount"));
                result.setDesigner(model);
            }
            // homeItems starts empty, so an empty package array still gives the model an empty
            // list rather than none.
            List<DesignOrderItem> homeItems = new ArrayList<>();
            // Unlike banners, comment and designer, the package array and each package's goods
            // array are read with no null check, so a non-null data object needs both.
            JsonArrayHelper packages = data.getJsonArray("package");
            for (int i = 0; i < packages.length(); i++) {
                JsonObjectHelper pkg = packages.getJsonObject(i);
                DesignOrderItem pkgModel = new DesignOrderItem();
                pkgModel.setId(pkg.getInt("id"));
                pkgModel.setName(pkg.getString("name"));
                pkgModel.setContent(pkg.getString("content"));
                pkgModel.setImageUrl(pkg.getString("imageUrl"));
                pkgModel.setLimitInformation(pkg.getString("limitInformation"));
                pkgModel.setOriginalPrice(pkg.getDouble("originalPrice"));
                pkgModel.setRealPrice(pkg.getDouble("realPrice"));
                pkgModel.setMultiple(pkg.getDouble("multiple"));
                // Each package gets a fresh goods list, so every parsed item carries one, even if
                // it is empty.
                List<GoodModel> goodModels = new ArrayList<>();
                JsonArrayHelper goods = pkg.getJsonArray("goods");
                for (int j = 0; j < goods.length(); j++) {
                    JsonObjectHelper good = goods.getJsonObject(j);
                    GoodModel goodModel = new GoodModel();
                    goodModel.setId(good.getInt("id"));
                    goodModel.setName(good.getString("name"));
                    goodModel.setContent(good.getString("content"));
                    goodModel.setOriginalPrice(good.getDouble("originalPrice"));
                    goodModel.setRealPrice(good.getDouble("realPrice"));
                    goodModel.setMultiple(good.getDouble("multiple"));
                    goodModel.setNumber(good.getInt("number"));
                    goodModels.add(goodModel);
                }
                pkgModel.setGoods(goodModels);
                homeItems.add(pkgModel);
            }
            result.setHomeItems(homeItems);
            // setData runs only after every section above has been filled.
            setData(result);
        }
    }
}
