/*
 * Shows one site: its cover, attribute text fields, a horizontal procedure strip and a vertical
 * list of headers, live entries and evaluation forms. It is opened with the site id and an
 * evaluate flag in the intent extras. A ProcedurePresenter reads those back through getSiteId and
 * isEvaluateMode and fills the screen through the SiteDetailView methods. showItems uses
 * procedureAdapter, which only showProcedures creates, so showProcedures has to be called before
 * showItems. Procedure taps and evaluation submits show a loading dialog and hand off to the
 * presenter. showMessage, which also backs showSuccess, shows a toast and hides that dialog.
 */
package com.teltedor.brasavik.app.main.myhome.live.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Evaluate;
import com.teltedor.brasavik.entity.Procedure;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SiteDetailActivity extends BaseActivity implements SiteDetailView {
    private ImageView coverView;
    private TextView styleView;
    private TextView decorateView;
    private TextView areaView;
    private TextView priceView;
    private TextView foremanView;
    private TextView supervisorView;
    private RecyclerView procedureRecycler;
    private RecyclerView detailRecycler;
    private ProcedureAdapter procedureAdapter;
    private SiteDetailAdapter detailAdapter;

    private ProcedurePresenter presenter;
    /**
     * Read from the "id" extra; 0 when the extra is absent.
     */
    private long siteId;
    private boolean showEvaluate;
    /**
     * Index of the procedure to highlight. A procedure tap or showProcedures sets it, and
     * showItems applies it to the strip.
     */
    private int selectedIndex;

    private BaseListAdapter.OnItemClickListener<Procedure> procedureClickListener = new BaseListAdapter.OnItemClickListener<Procedure>() {
        @Override
        public void onItemClick(View view, int position, Procedure item) {
            // Only a state above 0 counts as started. A state of 0 or below, such as the -1 that
            // ProcedureAdapter disables, shows an error instead of loading.
            if (item.getState() > 0) {
                showLoadingDialog();
                // Stored before the request so that the showItems call answering it highlights and
                // scrolls to the tapped procedure.
                selectedIndex = position;
                presenter.selectProcedure(item);
            } else {
                showError("该阶段尚未开工");
            }
        }
    };
    private BaseListAdapter.OnItemClickListener<Object> evaluateClickListener = new BaseListAdapter.OnItemClickListener<Object>() {
        @Override
        public void onItemClick(View view, int position, Object item) {
            // Only Evaluate items are submitted. SiteDetailAdapter reports them from the submit
            // button, with the score and text already written into the object.
            if(item!=null&&item instanceof Evaluate){
                showLoadingDialog();
                presenter.submitEvaluate((Evaluate) item);
            }
        }
    };

    public static void startSiteDetail(Activity context,long siteId) {
        // Opens the screen with evaluation mode off.
        startSiteDetailWithEvaluate(context,siteId,false);
        MobclickAgent.onEvent(context, "live_detail");//工地直播详情页
    }

    public static void startSiteDetailWithEvaluate(Activity context,long siteId,boolean showEvaluate) {
        Intent intent = new Intent(context, SiteDetailActivity.class);
        // These extra keys must match the ones initData reads.
        intent.putExtra("id", siteId);
        intent.putExtra("evaluate", showEvaluate);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, "live_detail");//工地直播详情页
    }

    @Override
    public void showLoading() {
        hideLoadingDialog();
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_site_detail);
        coverView = (ImageView) findViewById(R.id.site_detail_iv);
        styleView = (TextView) findViewById(R.id.site_detail_style_tv);
        decorateView = (TextView) findViewById(R.id.site_detail_decorate_type_tv);
        areaView = (TextView) findViewById(R.id.site_detail_area_tv);
        priceView = (TextView) findViewById(R.id.site_detail_price_tv);
        foremanView = (TextView) findViewById(R.id.site_detail_foreman_tv);
        supervisorView = (TextView) findViewById(R.id.site_detail_supervisor_tv);
        procedureRecycler = (RecyclerView) findViewById(R.id.site_detail_procedure_rv);
        detailRecycler = (RecyclerView) findViewById(R.id.site_detail_procedure_detail_rv);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The procedure strip scrolls horizontally; the detail list uses a default vertical
        // layout.
        procedureRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        detailRecycler.setLayoutManager(layoutManager);
        Intent intent = getIntent();
        siteId = intent.getLongExtra("id",0L);
        showEvaluate = intent.getBooleanExtra("evaluate",false);
        presenter = new ProcedurePresenter(this, this);
        // The dialog stays up until showMessage or showLoading hides it.
        showLoadingDialog();
        presenter.loadSiteInfo();
        selectedIndex = 0;
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showSuccess(String msg) {
        // Success messages go through the same toast and dialog dismissal as errors.
        showMessage(msg);
    }

    @Override
    public void showMessage(String msg) {
        showError(msg);
        // Hides the loading dialog so a failed or finished request does not leave it on screen.
        hideLoadingDialog();
    }

    @Override
    public void showItems(List<Object> items) {
        // The adapter is created on the first call; later calls only replace its items, keeping
        // the evaluate listener attached.
        if(detailAdapter==null){
            detailAdapter = new SiteDetailAdapter(items);
            detailAdapter.setItemClickListener(evaluateClickListener);
            detailRecycler.setAdapter(detailAdapter);
        }else{
            detailAdapter.setItems(items);
        }
        // Re-applies the stored selection after each list update and scrolls the strip so the
        // selected procedure is visible.
        procedureAdapter.selectPosition(selectedIndex);
        procedureRecycler.scrollToPosition(selectedIndex);
    }

    @Override
    public void showProcedures(List<Procedure> procedures,int selectedIndex) {
        if(procedureAdapter==null){
            procedureAdapter = new ProcedureAdapter(procedures);
            procedureAdapter.setItemClickListener(procedureClickListener);
            procedureRecycler.setAdapter(procedureAdapter);
        }else{
            procedureAdapter.setItems(procedures);
        }
        // The index is only stored here; it takes effect on the next showItems call.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public long getSiteId() {
        return siteId;
    }

    @Override
    public void showTitle(String title) {
        setHeaderTitle(title);
    }

    @Override
    public boolean isEvaluateMode() {
        return showEvaluate;
    }

    @Override
    public void loadCover(String url) {
        // The loading-failed image is used as the placeholder for the cover.
        ImageLoader2.getInstance().displayImage(url, R.mipmap.icon_loading_failed, coverView);
    }

    @Override
    public void setStyle(String style) {
        styleView.setText(style);
    }

    @Override
    public void setDecorateType(String decorateType) {
        decorateView.setText(decorateType);
    }

    @Override
    public void setArea(String area) {
        areaView.setText(area);
    }

    @Override
    public void setPrice(String price) {
        priceView.setText(price);
    }

    @Override
    public void setForeman(String foreman) {
        foremanView.setText(foreman);
    }

    @Override
    public void setSupervisor(String supervisor) {
        supervisorView.setText(supervisor);
    }
}
