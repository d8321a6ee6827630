/*
 * Renders an HTML comment body as a vertical stack of TextViews and ImageViews. setHtmlText either
 * shows the node list already stored on the Comment or starts an HtmlParseTask, which flattens the
 * Jsoup tree into text and image nodes off the main thread and saves them back onto the Comment.
 * Back on the main thread, the result is shown only if the view's tag still equals that comment.
 * showNodes then rebuilds the children through addText and addImage, which reuse views kept in
 * viewCache, and layout passes re-render when the width grows.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Comment;
import com.teltedor.brasavik.entity.HtmlNode;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.callback.RegisterContract;
import com.brasavik.common.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;

//富文本显示类,使用Jsoup解析html标签
public class HtmlView extends LinearLayout {

    /**
     * Widest width seen in onMeasure or onLayout. It only grows, and it is handed to the image
     * loader with each newly created image.
     */
    private int maxWidth = 0;
    /**
     * Currently bound comment; its node list doubles as the parse result, so a comment parsed once
     * is shown again without another task.
     */
    private Comment comment;
    private Context context;
    /**
     * Latest parse task; starting a new one cancels the previous one first.
     */
    private HtmlParseTask parseTask;
    private RegisterContract callback;
    /**
     * Views keyed by their text or image URL, so the same content can reuse a view across
     * re-renders; identical strings share one entry.
     */
    private Map<String, View> viewCache;

    public HtmlView(Context context) {
        this(context, null);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        viewCache = new HashMap<>();
    }

    private void addText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView;
        // A cached view is reused only if it is not already a child of this layout, and it is
        // first detached from any other parent because a view can have only one. If it is already
        // here, for example the same text twice in one render, a new view is created and replaces
        // the cache entry.
        if (viewCache.containsKey(text) && viewCache.get(text).getParent() != this) {
            textView = (TextView) viewCache.get(text);
            ViewParent parent = textView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(textView);
            }
        } else {
            textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.colorText));
            textView.setTextSize(14);
            // Adds 8 dp of extra line spacing, converted to pixels, with multiplier 1 so line
            // height is otherwise unchanged.
            textView.setLineSpacing(8 * DensityUtils.getDensity(), 1);
            viewCache.put(text, textView);
        }
        textView.setText(text);
        addView(textView);
    }

    private void addImage(String url) {
        // Empty URLs and any URL containing ".gif" add no view.
        if (TextUtils.isEmpty(url)||url.contains(".gif")) {
            return;
        }
        ImageView img;
        if (viewCache.containsKey(url) && viewCache.get(url).getParent() != this) {
            img = (ImageView) viewCache.get(url);
            ViewParent parent = img.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(img);
            }
        } else {
            img = new ImageView(context);
            img.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (url.contains(".gif")) {
                ImageLoader2.getInstance().displayGif(url, R.mipmap.icon_loading_failed, img);
            } else {
                // Loads as a bitmap, caches the source on disk, and shows the failure icon both
                // while loading and on error; maxWidth goes to the loader with the request.
                GlideImageLoader.display(Glide.with(context).load(url)
                        .asBitmap()
                        .placeholder(R.mipmap.icon_loading_failed)
                        .error(R.mipmap.icon_loading_failed)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate(), img, maxWidth);
            }
            viewCache.put(url, img);
        }
        addView(img);
        // The listener is set on every call, for reused and new views alike, and reports the URL
        // to whatever callback is registered at click time.
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCallback(url);
                }
            }
        });
    }

    /**
     * Parses one Comment in the background and passes the result to finishParse on the main
     * thread.
     */
    private class HtmlParseTask extends AsyncTask<Comment, Object, List<HtmlNode>> {

        private Comment comment;

        @Override
        protected List<HtmlNode> doInBackground(Comment... params) {
            return parseNodes(params);
        }

        @Override
        protected void onPostExecute(List<HtmlNode> nodes) {
            finishParse(nodes);
        }

        /**
         * Returns null for a null comment or empty content. Otherwise the flattened nodes are
         * stored on the comment itself before being returned, and showNodes reads them from there.
         */
        protected List<HtmlNode> parseNodes(Comment... params) {
            comment = params[0];
            if (comment != null) {
                String html = comment.getContent();
                if (TextUtils.isEmpty(html)) {
                    return null;
                }
                List<HtmlNode> nodes = new ArrayList<>();
                appendNodes(nodes, Jsoup.parse(html).childNodes());
                comment.setNodeList(nodes);
                return nodes;
            }
            return null;
        }

        protected void finishParse(List<HtmlNode> htmlNodes) {
            super.onPostExecute(htmlNodes);
            // Skips display when the view's current task has been cancelled.
            if (HtmlView.this.parseTask.isCancelled()) {
                return;
            }
            Object objTag = HtmlView.this.getTag();
            // The view's tag must equal the parsed comment. If the view has since been given
            // another comment or no tag, nothing is shown, though the nodes stay stored on the
            // comment.
            if (null == objTag || !objTag.equals(this.comment)) {
                return;
            }
            showNodes();
        }

        /**
         * Walks the Jsoup tree depth-first into a flat list, where type 1 is text and type 2 is an
         * image. Consecutive text pieces merge into one node joined by a newline, and an image
         * ends the run. For "<p>a</p><p>b</p><img src=x>c" the nodes are text "a\nb", image x,
         * then text "c".
         */
        private void appendNodes(List<HtmlNode> nodes, List<Node> children) {
            if (children == null || nodes == null) {
                return;
            }
            for (Node node : children) {
                HtmlNode tempNode = null;
                if (node instanceof TextNode) {
                    HtmlNode lastNode = null;
                    if (!nodes.isEmpty()) {
                        lastNode = nodes.get(nodes.size() - 1);
                    }
                    if (lastNode != null && lastNode.getType() == 1) {
                        lastNode.setText(lastNode.getText() + "\n" + ((TextNode) node).text());
                    } else {
                        tempNode = new HtmlNode(1, ((TextNode) node).text());
                    }
                } else if (node instanceof Element) {
                    Element tag = (Element) node;
                    Tag type = tag.tag();
                    if (type == null) {
                        continue;
                    }
                    // An img without a non-empty src is dropped. Other elements contribute only
                    // their children, so their own tags and attributes are discarded.
                    if ("img".equals(type.getName())) {
                        Attributes attr = tag.attributes();
                        if (attr != null && !TextUtils.isEmpty(attr.get("src"))) {
                            tempNode = new HtmlNode();
                            tempNode.setType(2);
                            tempNode.setUrl(attr.get("src"));
                        }
                    } else {
                        appendNodes(nodes, tag.childNodes());
                    }
                }
                if (tempNode != null) {
                    nodes.add(tempNode);
                }
            }
        }

    }

    /**
     * Replaces all children only when the bound comment has a non-empty node list; otherwise
     * existing children stay. Node types other than 1 and 2 are skipped.
     */
    private void showNodes() {
        List<HtmlNode> nodes = comment.getNodeList();
        if (null != nodes && !nodes.isEmpty()) {
            removeAllViews();
            for (HtmlNode node : nodes) {
                switch (node.getType()) {
                    case 1:
                        addText(node.getText());
                        break;
                    case 2:
                        addImage(node.getUrl());
                        break;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When the laid-out width exceeds the widest seen so far, it is recorded and the comment
        // is re-rendered; setHtmlText returns at once if no comment is bound yet.
        int w = r - l;
        if (maxWidth < w) {
            maxWidth = w;
            setHtmlText(comment);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Records the spec size, whatever its mode, if it is larger; the measured result is not
        // changed.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth < widthSize) {
            maxWidth = widthSize;
        }
    }

    /**
     * A null comment is ignored and leaves the current content in place. The caller must also set
     * the view's tag to the same comment, or a background parse is never shown.
     */
    public void setHtmlText(Comment comment) {
        if (comment == null) {
            return;
        }
        this.comment = comment;
        //该评论尚未解析
        if (this.comment.getNodeList() == null) {
            // Cancelling the earlier task keeps its result from reaching onPostExecute. The new
            // task runs on the shared thread pool, so several views can parse in parallel.
            if (parseTask != null) {
                parseTask.cancel(true);
            }
            parseTask = new HtmlParseTask();
            parseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comment);
        } else {
            // Already parsed, so the nodes are shown at once on the calling thread.
            showNodes();
        }
    }

    /**
     * The callback receives an image's URL when that image is clicked.
     */
    public void setOnCallbackListener(RegisterContract callback) {
        this.callback = callback;
    }

}
