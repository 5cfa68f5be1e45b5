package com.selnotro.atwork.api.sdk.favorite.model;

import com.w6s.model.favorite.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites handed back from a favorites request, or gathered to be stored.
 */
public class FavoriteCallbackModel {

    public List<Favorite> mFavoriteList = new ArrayList<>();
}
