/*
 * DAO contract for FourSecondExceptionModel rows that adds a lookup by user name and date.
 */
package com.syderel.example;

import com.syderel.dao.BaseDao;

import java.util.List;

public interface FourSecExceptionDao extends BaseDao<FourSecondExceptionModel> {

    public List<FourSecondExceptionModel> findFourSecondExceptionModel(String userName, String date);
}
