/*
 * Groups the view interfaces for the experience screens: a base view that adds nothing to
 * StopListener, and a paged view with callbacks for the step, download info, a list of details
 * with a message, an item's detail, the title and the empty state.
 */
package com.teltedor.brasavik.contract;

import com.teltedor.brasavik.app.main.experience.model.DownloadInfo;
import com.teltedor.brasavik.app.main.experience.model.ExperienceDetail;
import com.teltedor.brasavik.app.main.experience.model.ExperienceItem;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

import java.util.List;

public interface ExperienceContract {

    interface ExperienceBaseView extends StopListener {
    }

    interface ExperienceView extends PageCallback {
        void showStep(int step);

        void showExperience(DownloadInfo info);

        void showExperiences(List<ExperienceDetail> data, String msg);

        void showExperienceDetail(DownloadInfo info, ExperienceItem item);

        void showTitle(String title);

        void showEmpty();

        void hideEmpty();
    }
}
