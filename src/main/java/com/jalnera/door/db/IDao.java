/*
 * Database operations the app calls through Dao: closing the handle, replacing and reading
 * communities, moving and reading the selected community, replacing and reading banners, and
 * clearing communities.
 */
package com.jalnera.door.db;

import com.jalnera.door.model.BannerUrl;
import com.jalnera.door.model.CommunityInfo;

import java.util.List;

public interface IDao {

    public void closeDb();

    public void batchReplaceCommunity(List<CommunityInfo> list);

    public List<CommunityInfo> getCommunityList();

    public void changeSelectedCommunity(String id);

    public CommunityInfo getSelectCommunity();

    public void batchReplaceBanner(List<BannerUrl> list);

    public List<BannerUrl> getBannerList();

    public void clearCommunity();
}
