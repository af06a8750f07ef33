package model;

import com.talladex.news.taf.NewsBannerInfo;
import com.talladex.news.taf.NewsBaseInfo;
import com.talladex.news.taf.NewsListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of news for the news lists: code 0 is success; the items, the id the page was asked
 * from (the lists drop a page whose id equals the one they sent), and the banners.
 */
public class NewsResponse {
    private int code = -1;
    private String lastId;
    private List<NewsItem> list;
    private NewsBannerInfo[] bannerList;
    private String bannerVersion;

    public boolean isSuccess() {
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLastId() {
        return lastId;
    }

    public String getResultId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<NewsItem> getList() {
        return list;
    }

    public List<NewsItem> getNewsList() {
        return list;
    }

    public void setList(List<NewsItem> list) {
        this.list = list;
    }

    /** The TAF news list as items: id, time (seconds), title, summary and first image. */
    public void setNewsList(NewsListInfo[] infos) {
        list = new ArrayList<>();
        if (infos == null) {
            return;
        }
        for (NewsListInfo info : infos) {
            NewsBaseInfo base = info == null ? null : info.baseInfo;
            if (base == null) {
                continue;
            }
            NewsItem item = new NewsItem();
            item.id = base.newsId;
            item.time = base.timestamp;
            item.title = base.title;
            item.content = base.summary;
            item.imageUrl = base.imageUrl != null && base.imageUrl.length > 0 ? base.imageUrl[0] : null;
            list.add(item);
        }
    }

    public NewsBannerInfo[] getBannerList() {
        return bannerList;
    }

    public void setBannerList(NewsBannerInfo[] bannerList) {
        this.bannerList = bannerList;
    }

    public String getBannerVersion() {
        return bannerVersion;
    }

    public void setBannerVersion(String bannerVersion) {
        this.bannerVersion = bannerVersion;
    }
}
