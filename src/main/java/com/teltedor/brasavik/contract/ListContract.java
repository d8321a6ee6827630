/*
 * Groups a base view that can be told to refresh with a view callback that receives experience
 * files, or a result made of an int and a message.
 */
package com.teltedor.brasavik.contract;

import com.teltedor.brasavik.app.main.experience.model.ExperienceFile;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

public interface ListContract {

    interface ListBaseView extends StopListener {
        void refresh();
    }

    interface ListView extends ViewCallback {
        void showItems(List<ExperienceFile> result);

        void showResult(int from, String msg);
    }
}
