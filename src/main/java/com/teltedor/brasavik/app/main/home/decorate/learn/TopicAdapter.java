/*
 * ListView adapter that shows topics with a cover image, title, visit count and formatted creation
 * time, reusing rows through a ViewHolder stored in each row's tag. The list is replaced with
 * setTopics or extended with appendTopics, and each of those calls notifyDataSetChanged; a null
 * list shows as no rows.
 */
package com.teltedor.brasavik.app.main.home.decorate.learn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子适配器
 */

public class TopicAdapter extends BaseCountAdapter {

    private LayoutInflater inflater;
    private List<Topic> topics;

    public TopicAdapter(Context context, List<Topic> topics) {
        inflater = LayoutInflater.from(context);
        // Keeps the given list itself rather than a copy.
        this.topics = topics;
    }

    public void setTopics(List<Topic>topics){
        // A null list is accepted and counts as zero rows.
        this.topics = topics;
        notifyDataSetChanged();
    }

    public void appendTopics(List<Topic> topics){
        if(topics == null){
            return;
        }
        // A list is created only if none was set; otherwise new topics go into the existing list
        // object, the one the caller passed in.
        if(this.topics == null){
            this.topics = new ArrayList<>();
        }
        for(Topic t:topics){
            this.topics.add(t);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return topics != null ? topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id follows the row slot, not the topic.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for a new row; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.article_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.article_item_iv);
            holder.title = (TextView) convertView.findViewById(R.id.article_item_title);
            holder.visitCount = (TextView) convertView.findViewById(R.id.article_item_visit);
            holder.time = (TextView) convertView.findViewById(R.id.article_item_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Topic topic = (Topic) getItem(position);
        if(topic != null){
            ImageLoader2.getInstance().displayImage(topic.getCoverUrl(),R.mipmap.bg_default_loading,holder.cover);
            holder.title.setText(topic.getTitle());
            holder.visitCount.setText(String.valueOf(topic.getVisitCount()));
            holder.time.setText(DateUtils.formatDate(topic.getCreateTime()));
        }

        return convertView;
    }

    class ViewHolder{
        ImageView cover;
        TextView title;
        TextView visitCount;
        TextView time;
    }
}
