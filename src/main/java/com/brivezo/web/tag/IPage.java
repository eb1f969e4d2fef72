/*
 * Declares the contract for a pageable result: the rows of the current page, counts and positions
 * (page number, row size, totals, start and end), sort settings, and a paging list with its own
 * size and previous/next tests. It also declares two operations, excecute and calPagingList, whose
 * work is left to the implementations.
 */
package com.brivezo.web.tag;

import java.util.ArrayList;
import java.util.List;

public interface IPage {
	public  void excecute() ;
	public  void calPagingList();
	
	public  boolean isHasNextPage();
	public  boolean isHasPrePage();
	
	public  boolean isHasNextPagingList();
	public  boolean isHasPrePagingList();
	
	public int getTotalrows();
	public void setTotalrows(int totalrows);
	public List getList();
	public int getPageno();
	public int getRowsize();
	public int getTotal();
	public void setList(List list);
	public void setPageno(int pageno);
	public void setRowsize(int rowsize);
	public void setTotal(int total);
	public int getStart();
	public  void setStart(int start);
	
	public String getOrderby();
	public  void setOrderby(String orderby);
	public boolean isOrderReserve() ;
	public void setOrderReserve(boolean orderReserve);

	public  ArrayList getPagingList();

	public  void setPagingList(ArrayList pagingList);

	public  int getPagingListSize();
	 
	public  void setPagingListSize(int pagingListSize);
	public int getEnd();
	public  void setEnd(int end);
	public int getEndPagingNo();
	public int getStartPagingNo();
	//排序方式
	public boolean isAscending();
	public void setAscending(boolean ascending);

}
