/*
 * Looks up a domain through c.a().b and returns one address string, reporting slow or empty
 * lookups to DataStatistics.
 */
package com.tencent.msdk.sdkwrapper.httpdns;

import android.text.TextUtils;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.special.httpdns.c;

import java.util.HashMap;
import java.util.Map;

public class HttpDnsBridge {
	
	public static String getIpByName(String domainName)
	{		
		String ip = "";
		if(TextUtils.isEmpty(domainName))
		{
			MLog.e("Error:domainName is empty!");
			return ip;
		}
		MLog.w("domainName is ：" + domainName);	
		long start = System.currentTimeMillis();
		String ips = c.a().b(domainName);
		long end = System.currentTimeMillis();
		long interval = end - start;
		MLog.d("time:" + interval + " Ip set is : " + ips);
		
		// Any lookup that takes over 1000 ms is reported as "WGhttpdns_time" with the raw result
		// and the elapsed milliseconds, even when the result is empty.
		if(interval > 1*1000)
		{
			Map<String, String> map = new HashMap<String,String>();
			map.put("ip",ips);
			map.put("time", interval + "");
			DataStatistics.getInstance().ReportStatEvent(true, "WGhttpdns_time", map);
		}
		
		
		if(TextUtils.isEmpty(ips))
		{
			MLog.w("Warning:ip set is empty.");
			DataStatistics.getInstance().ReportStatEvent(true, "WGhttpdns_ip", null);
		}
		else{
			String[] ipset = ips.split(";");
			if(ipset == null || ipset.length == 0)
			{
				MLog.w("Warning:the first ip is empty!");
				return ip;
			}
			if(TextUtils.isEmpty(ipset[0]))
			{
				MLog.w("Warning:the first ip is empty!");
				return ip;
			}
			
			ip = ipset[0];
		}
		
		return ip;
	}
}
