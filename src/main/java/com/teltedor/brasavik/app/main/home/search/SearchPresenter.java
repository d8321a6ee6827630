/*
 * Runs keyword searches against a remote designer service and keeps a local search history,
 * reporting to one of two view callbacks. Each search builds a service with ApiClientFactory,
 * reads the response body into a parser on the io scheduler, and handles the result on the main
 * thread. A code of 10000 takes the data path; any other code, or an error, takes an empty or
 * no-network path. The constructor decides which view exists and whether the history store exists:
 * the result constructor leaves historyView and historyStore null, so submitSearch, loadHistory
 * and clearHistory need the history constructor, which also loads history at once.
 */
package com.teltedor.brasavik.app.main.home.search;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.designer.response.DesignerDetailParser;
import com.teltedor.brasavik.designer.response.DesignCaseListParser;
import com.teltedor.brasavik.designer.response.DesignerListParser;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.network.SearchHistoryDb;
import com.teltedor.brasavik.entity.SearchHistory;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class SearchPresenter extends BaseRequestManager {

    /**
     * Set only by the history constructor; searchDesigners, submitSearch and the history task
     * report to it.
     */
    private SearchHistoryView historyView;
    /**
     * Set only by the result constructor; searchArticles and searchCases deliver to it.
     */
    private SearchResultView resultView;
    /**
     * Shared history store instance, obtained only in the history constructor.
     */
    private SearchHistoryDb historyStore;

    public SearchPresenter(Context context) {
        super(context);
    }

    public SearchPresenter(Context context, SearchResultView resultView) {
        this(context);
        this.resultView = resultView;
    }

    public SearchPresenter(Context context, SearchHistoryView historyView) {
        this(context);
        this.historyView = historyView;
        this.historyStore = SearchHistoryDb.getInstance(this.context);
        // Called last because the task reads historyStore and reports to historyView, so both must
        // already be assigned.
        loadHistory();
    }

    private void searchDesigners(String keyword) {
        // The subscription is kept in the inherited disposables collection, as in the other two
        // search methods.
        Disposable disposable = ApiClientFactory.createService(context, "http://designer.example/", DesignerApi.class)
                .searchGroups(keyword)
                .map(new Function<ResponseBody, DesignerDetailParser>() {
                    @Override
                    public DesignerDetailParser apply(ResponseBody body) throws Exception {
                        // The body is read here, inside map, so it runs on the io scheduler chosen
                        // by subscribeOn and not on the main thread.
                        return new DesignerDetailParser(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignerDetailParser>() {
                    @Override
                    public void accept(DesignerDetailParser parser) throws Exception {
                        if (parser.getCode() == 10000) {
                            historyView.showMessage(parser.getData());
                        } else {
                            // A code other than 10000 shows an empty message, not an error text.
                            historyView.showMessage("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure ends up here, including an exception thrown while reading or
                        // parsing in map, and shows the default no-network text.
                        historyView.showMessage(ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(disposable);
    }

    public void searchArticles(String keyword) {
        Disposable disposable = ApiClientFactory.createService(context, "http://designer.example/", DesignerApi.class)
                .searchDesigners(keyword)
                .map(new Function<ResponseBody, DesignerListParser>() {
                    @Override
                    public DesignerListParser apply(ResponseBody body) throws Exception {
                        return new DesignerListParser(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignerListParser>() {
                    @Override
                    public void accept(DesignerListParser parser) throws Exception {
                        if (parser.getCode() == 10000) {
                            resultView.showResults(parser.getList());
                        } else {
                            // On a code other than 10000 both arguments of the two-argument
                            // showResults are empty.
                            resultView.showResults("", "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure passes the no-network text as the second argument, unlike the
                        // empty pair sent for a code other than 10000.
                        resultView.showResults("",
                                ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same pipeline as searchArticles, but it calls searchDesignCases and parses with
     * DesignCaseListParser; results and failures reach resultView the same way.
     */
    public void searchCases(String keyword) {
        Disposable disposable = ApiClientFactory.createService(context, "http://designer.example/", DesignerApi.class)
                .searchDesignCases(keyword)
                .map(new Function<ResponseBody, DesignCaseListParser>() {
                    @Override
                    public DesignCaseListParser apply(ResponseBody body) throws Exception {
                        return new DesignCaseListParser(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignCaseListParser>() {
                    @Override
                    public void accept(DesignCaseListParser parser) throws Exception {
                        if (parser.getCode() == 10000) {
                            resultView.showResults(parser.getList());
                        } else {
                            resultView.showResults("", "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        resultView.showResults("",
                                ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(disposable);
    }
    public void submitSearch() {
        String keyword = historyView.getKeyword();
        // TextUtils.isEmpty treats both null and "" as empty, so neither one starts a request or
        // is saved.
        if (!TextUtils.isEmpty(keyword)) {
            searchDesigners(keyword);
            // The entry is saved as soon as the request is started, not after it succeeds, and is
            // stamped with the current time in milliseconds.
            historyStore.save(new SearchHistory(keyword, new Date().getTime()));
        } else {
            // Empty input only shows a fixed message; nothing is sent or saved.
            historyView.showMessage("搜索字符不能为空");
        }
    }

    public void loadHistory() {
        // Runs on the shared thread pool rather than the default serial executor, so the query
        // doesn't wait behind other AsyncTasks.
        new LoadHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the full history in doInBackground, off the main thread, and hands the list to
     * historyView in onPostExecute, which runs on the main thread.
     */
    private class LoadHistoryTask extends AsyncTask<Void, Void, List<SearchHistory>> {

        @Override
        protected List<SearchHistory> doInBackground(Void... voids) {
            return queryHistory();
        }

        @Override
        protected void onPostExecute(List<SearchHistory> searchHistories) {
            showHistory(searchHistories);
        }

        protected List<SearchHistory> queryHistory() {
            return historyStore.listAll();
        }

        protected void showHistory(List<SearchHistory> history) {
            // The base AsyncTask onPostExecute is called first. The list then goes to the view
            // exactly as the store returned it.
            super.onPostExecute(history);
            historyView.showHistory(history);
        }
    }

    /**
     * Clears the store on the calling thread, then passes null to showHistory, so the view has to
     * accept null as the empty state.
     */
    public void clearHistory() {
        historyStore.clearAll();
        historyView.showHistory(null);
    }
}
