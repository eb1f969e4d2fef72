/*
 * Splits a comma-separated location list, printing each entry and, for a "classpath:" entry, the
 * path after that prefix.
 */
package com.brivezo.test;

public class TestSplit {
	public static void main(String[] args){
		String s="classpath:com/brivezo/web/app,d:\\test\\me";
		String[] ps=s.split(",");
		for(int i=0;i<ps.length;i++){
			System.out.println(ps[i]);
			if(ps[i].trim().toLowerCase().startsWith("classpath:")){
				// The prefix is ten characters long, so "classpath:com/brivezo/web/app" prints
				// "com/brivezo/web/app"; the match ignores case and surrounding spaces.
				String file=ps[i].trim().substring(10);
				System.out.println(file);
			}
		}
	}
}
