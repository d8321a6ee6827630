// Stand-in for the backend's endpoints of the Me tab's settings and customer service:
// the release info the update check compares with the installed versionCode, and the consumer hotline.
// (Profile, avatar and account binding are in AccountRoutes.)
//
//   GET master.decor.example/yunying/app_release/info/  app_name, app_type
//       -> data {version, version_code, desc, fpath}: the release with the highest version_code of data/app_releases.json
//          for that app and platform; 10004 when there is none
//   GET designer.decor-app.example/api/common/basicInfo
//       -> data {consumerHotline} from data/service_info.json
package server;

import java.util.List;
import java.util.Map;

final class MeRoutes implements Server.Area {

    @Override
    public void register() {
        Server.get(Server.MS, "/yunying/app_release/info/", MeRoutes::releaseInfo);
        Server.get(Server.DA, "/api/common/basicInfo", MeRoutes::basicInfo);
    }

    /** Newest release of app_name for app_type */
    static Res releaseInfo(Req r) {
        String app = r.str("app_name", "");
        String type = r.str("app_type", "");
        Map<String, Object> newest = null;
        for (Map<String, Object> row : Server.table("app_releases")) {
            if (!app.equals(Server.str(row, "app_name")) || !type.equals(Server.str(row, "app_type"))) continue;
            if (newest == null || Server.lng(row, "version_code") > Server.lng(newest, "version_code")) newest = row;
        }
        if (newest == null) return Res.notFound("没有该应用的版本信息");
        return Res.ok(Json.obj("version", Server.str(newest, "version"), "version_code", Server.lng(newest, "version_code"),
                "desc", Server.str(newest, "desc"), "fpath", Server.str(newest, "fpath")));
    }

    /** customer-service information */
    static Res basicInfo(Req r) {
        List<Map<String, Object>> rows = Server.table("service_info");
        if (rows.isEmpty()) return Res.notFound("没有客服信息");
        return Res.ok(Json.obj("consumerHotline", Server.str(rows.get(0), "consumer_hotline")));
    }
}
