/*
 * Mutable holder grouping a QbotItem, a card draft, a title and a Job.
 */
package app.cytalio;

import kotlinx.coroutines.Job;
import com.alnevio.mobile.features.qbot.QbotItem;

public final class ItemHolder {
    public QbotItem item;
    public QbotCardDraft avatar;
    public String title;
    public Job image;
}
