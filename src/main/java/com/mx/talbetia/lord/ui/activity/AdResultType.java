/*
 * TypeToken subclass whose generic superclass keeps the full nested map type for Gson at run time,
 * which erasure would otherwise lose.
 */
package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import model.AddressMap;

/**
 * Gson type of the cached "guang_gao" preference: {"result":[{iurl, link}, ...]}.
 */
class AdResultType extends TypeToken<HashMap<String, ArrayList<AddressMap<String, Object>>>> {

    AdResultType(HomeActivity activity) {
    }
}
