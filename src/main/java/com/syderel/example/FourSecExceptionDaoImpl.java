/*
 * DAO for FourSecondExceptionModel built on BaseDaoImpl, with a new DBHelper for each instance;
 * its one query copies rawQuery's results into a new list.
 */
package com.syderel.example;

import android.content.Context;

import com.syderel.dao.impl.BaseDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class FourSecExceptionDaoImpl extends BaseDaoImpl<FourSecondExceptionModel > implements FourSecExceptionDao {

    public FourSecExceptionDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    @Override
    public List<FourSecondExceptionModel> findFourSecondExceptionModel(String userName, String date) {
        List<FourSecondExceptionModel> datas = new ArrayList<>();
        // The bound arguments fill the two ? placeholders in order, and only the data column is
        // selected.
        String sql ="select data from t_4sException where userName=? and date=?";
        datas.addAll(rawQuery(sql, new String[]{userName, date}));
        return datas;
    }

}
