package com.garsadex.ssl.l3vpn.service;

import android.net.VpnService;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.setting.ResourceManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class IPRcManager {
    private static final String TAG = IPRcManager.class.getSimpleName();


    /**
     * Protocol codes compared with the caller's proto in isL3vpnResouces; a resource proto of -1
     * (PROTO_ALL) matches any protocol, and PROTO_ICMP matches on address alone.
     */
    static final int PROTO_TCP = 0;
    static final int PROTO_UDP = 1;
    static final int PROTO_ALL = -1;
    static final int PROTO_ICMP = 2;

    /**
     * Block sizes 2^0 through 2^28, paired by index with the prefix lengths in SUBNETMASK_LEN (1
     * with /32, 0x10000000 with /4); AddIpSecRoutes scans from the end, so the largest block it
     * emits is a /4.
     */
    private static final int[] SUBNETMASK = {    0x000001,   0x000002,   0x000004, 
        0x000008, 0x000010, 0x000020,  0x0000040, 0x0000080, 0x0000100, 0x0000200, 
        0x0000400, 0x0000800, 0x0001000, 0x0002000, 0x0004000, 0x0008000, 0x0010000, 
        0x0020000, 0x0040000, 0x0080000, 0x0100000, 0x0200000, 0x0400000, 0x0800000, 
        0x1000000, 0x2000000, 0x4000000, 0x8000000, 0x10000000 };

    private static final int[] SUBNETMASK_LEN = {32, 31, 30, 29, 28, 27, 26, 25, 24, 23,
            22, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4};

    private static IPRcManager instance = new IPRcManager();
    /**
     * Resources recorded by getIPSection during AddRoutes and read by isL3vpnResouces; null before
     * the first AddRoutes and after clearRecorder.
     */
    private ArrayList<Map<String,Object>> ml3vpnRcList = null;
    private ArrayList<String> mDnsRoutes = null;
    private boolean mHaveDnsRoute = false;

    public static IPRcManager getInstance() {
        return instance;
    }

    /**
     * True only when the configuration value Other.sddn_enable is exactly "1"; a missing value
     * reads as "0".
     */
    private boolean checkSpecialine() {
        //判断是否开启特殊线路
        String st = (String) SystemConfiguration.getInstance().get(3, "Other.sddn_enable", "0");
        return st.equals("1");
    }

    private ArrayList<Map<String, String>> addAllIpSection() {
        ArrayList<Map<String,String>> ipSecs = getIPSection();
        Map<String, String> allIpMap = new HashMap<String, String>();
        allIpMap.put("host_from", "0.0.0.0");
        allIpMap.put("host_to", "255.255.255.255");
        ipSecs.add(allIpMap);
        return ipSecs;
    }

    public void AddRoutes(VpnService.Builder builder,ArrayList<String> pwkeepServAddr) {

        // getIPSection records into this list and returns no sections while it is null, so it must
        // be set before the sections are collected.
        ml3vpnRcList = new ArrayList<>();
        if (ml3vpnRcList == null) {
            Log.error(TAG, "Malloc ArrayList Failed!");
            return;
        }

        ArrayList<Map<String, String>> allIpSecs;
        // 判断是否开启特殊线路
        if (checkSpecialine()) {
            Log.info(TAG, "Special line............");
            allIpSecs = addAllIpSection();
        }else {
            allIpSecs = getIPSection();
        }

        // combineIpSection and removeIpSection only work on a list sorted by start address, so
        // this sort must come before them.
        sortIpSection(allIpSecs);

        Log.info(TAG,"AddRoutes after sort");
        printIpSecs(allIpSecs);

        ArrayList<Map<String, String>> combIpSecs = combineIpSection(allIpSecs);
        ArrayList<Map<String, String>> removeLoopBackAddrs = removeIpSection(combIpSecs, "127.0.0.0", "127.255.255.255");
        // Then cuts out each address in pwkeepServAddr as a single point, splitting any section
        // that contains it.
        ArrayList<Map<String, String>> ipSecsRemoveServAddr = removeIpPoints(removeLoopBackAddrs, pwkeepServAddr);
        Log.info(TAG,"AddRoutes after remove ip points");
        printIpSecs(ipSecsRemoveServAddr);

        for (int i = 0; i < ipSecsRemoveServAddr.size(); i++) {
            Map<String, String> map = ipSecsRemoveServAddr.get(i);
            Log.info(TAG, "From:"+map.get("host_from")+" To:"+map.get("host_to"));
            AddIpSecRoutes(map.get("host_from"), map.get("host_to"), builder);
        }
    }

    /**
     * Adds each listed DNS server to the builder along with a /32 route to it, so traffic to that
     * server is routed into the VPN.
     */
    public void AddDnsRoutes(VpnService.Builder builder, String dnsServer) {
        mDnsRoutes = new ArrayList<>();
        if (mDnsRoutes == null) {
            Log.error(TAG,"new Dns Arraylist failed!");
            return;
        }

        String[] dns_list = dnsServer.split("\r\n");
        int numDns = dns_list.length;

        for (int i = 0; i < numDns; i++) {
            if (dns_list[i].isEmpty()) {
                continue;
            }
            // In case of duplicate DNS
            if (mDnsRoutes.contains(dns_list[i])) {
                continue;
            }
            // The builder throws IllegalArgumentException for an address it rejects; that entry is
            // logged and skipped without affecting the others.
            try {
                builder.addDnsServer(dns_list[i]);
                builder.addRoute(dns_list[i], 32);
                mDnsRoutes.add(dns_list[i]);
                mHaveDnsRoute = true;
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.warn(TAG, "DNS Routes add failed "+dns_list[i]);
                continue;
            }

            Log.info(TAG, "DNS Routes add "+dns_list[i]);
        }

        // Returns when any server was added in this or an earlier call; otherwise falls back to
        // 8.8.8.8.
        if (mHaveDnsRoute) {
            return;
        }
        // No DNS route was added, fall back to 8.8.8.8
        try {
            builder.addDnsServer("8.8.8.8");
            builder.addRoute("8.8.8.8", 32);
            mDnsRoutes.add("8.8.8.8");
            mHaveDnsRoute = true;
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.warn(TAG, "DNS Routes add 8.8.8.8 failed!");
        }

        return;
    }

    private void AddIpSecRoutes(String start, String end, VpnService.Builder builder)
    {   
        long cur = ipToLong(start);
        long end_l = ipToLong(end);
        long amount = 0;

        // ipToLong returns -1 for malformed input, so this rejects bad strings as well as reversed
        // ranges.
        if (cur < 0 || end_l < 0 || cur > end_l) {
            Log.error(TAG, "Invalid arguments, start"+start+",end"+end);
            return;
        }

        if (end_l == 0xFFFFFFFFL) {
            end_l = end_l -1;
        }
        
        amount = end_l - cur + 1;
        while (cur <= end_l) {
            // An odd address can only start a one-address block, so it is routed as /32.
            if (cur % 0x2 == 1) {
                String host = makeIpStr(cur);
                Log.debug(TAG, "Host:" + host + "subnetmask:" + 32);
                try {
                    builder.addRoute(host, 32);
                }catch (IllegalArgumentException e) {
                    Log.error(TAG, "error," + "Host:" + makeIpStr(cur) + "subnetmask:" + 32);
                    e.printStackTrace();
                }
                cur += 1;
                amount -= 1;
                continue;
            }

            // Index 0 is size 1, which divides every cur and fits while amount is at least 1, so a
            // block is always found and the loop advances.
            for (int i = SUBNETMASK.length-1; i >= 0; i--)
            {
                if (cur % SUBNETMASK[i] == 0 && SUBNETMASK[i] <= amount)
                {
                    String host = makeIpStr(cur);
                    try {
                        builder.addRoute(host, SUBNETMASK_LEN[i]);
                    }catch (IllegalArgumentException e) {
                        Log.error(TAG, "add route failed, invalid host = " + host + ",submasklen = " + SUBNETMASK_LEN[i]);
                        e.printStackTrace();
                    }
                    cur += SUBNETMASK[i];
                    amount -= SUBNETMASK[i];
                    break;
                }
            }
        }

        return;
    }
    // 获取IP区间
    private ArrayList<Map<String,String>> getIPSection() {
        // Reads type 2 resources from ResourceManager, records each non-null one in ml3vpnRcList,
        // and returns their ip entries whose host_from and host_to both yield a host via
        // getHostFromUrl. Returns an empty list when there are no resources or ml3vpnRcList is
        // null.
        ArrayList<Map<String,String>> iPSections = new ArrayList<>();

        ResourceManager rcManager = ResourceManager.getInstance();
        //获取地址资源
        ArrayList<Map<String,Object> > iPResources = rcManager.getResouceByType(2);
        if (iPResources == null || ml3vpnRcList == null || iPResources.size() == 0) {
            return iPSections;
        }


        for(int i =0; i < iPResources.size(); i++) {

            Map<String,Object> iPResource = iPResources.get(i);
            if (iPResource == null) {
                continue;
            }
            // The resource is recorded before its ips are checked, so isL3vpnResouces sees it even
            // when none of its entries yields a route.
            ml3vpnRcList.add(iPResource);

            if(iPResource instanceof Map) {
                ArrayList<Map<String, String>> ips = (ArrayList<Map<String, String>>)iPResource.get("ips");
                if (ips == null || ips.size() == 0) {
                    continue;
                }

                for (int j = 0; j < ips.size(); j++) {
                    Map<String, String> map = ips.get(j);

                    String host_from = getHostFromUrl(map.get("host_from"));
                    String host_to = getHostFromUrl(map.get("host_to"));
                    if (host_from == null || host_to == null) {
                        continue;
                    }

                    // Writes the bare hosts back into the resource's own ip map, the same map
                    // isL3vpnResouces reads later, and returns that map itself rather than a copy.
                    map.put("host_from",host_from);
                    map.put("host_to", host_to);
                    iPSections.add(map);
                }
            }
        }
        
        return iPSections;
    }
        
    public boolean  isL3vpnResouces(String addr, int port,int proto) {

        if(ml3vpnRcList == null) {
            return false;
        }
        
        for (int i = 0; i < ml3vpnRcList.size(); i++ ) {
            
            Map<String,Object> iPResource = ml3vpnRcList.get(i);
            ArrayList <Map<String, String>>  ips = (ArrayList<Map<String,String>>)iPResource.get("ips");
            ArrayList <Map<String, String>> ports = (ArrayList<Map<String,String>>)iPResource.get("ports");
            if (ips == null || ports == null) {
                continue;
            }

            int portproto = Integer.parseInt((String)iPResource.get("proto"));
            String stype = (String)iPResource.get("svc");

            boolean isVipAll = (stype != null)&&stype.equals("vipall");
            // The protocol filter is skipped for vipall, for a negative port, or when the resource
            // proto is -1.
            if (!isVipAll&&port >=0 && portproto != -1 && portproto != proto) {
                continue;
            }

            if (ips.size() != ports.size()) {
                continue;
            }

            for (int j =0 ; j<ips.size(); j++) {
                Map<String,String> ip_info = ips.get(j);
                Map<String,String> port_info = ports.get(j);
                String ip_from = ip_info.get("host_from");
                String ip_to = ip_info.get("host_to");
                String port_from = port_info.get("port_from");
                String port_to = port_info.get("port_to");

                if (ipToLong(ip_from) <= ipToLong(addr) && ipToLong(ip_to) >= ipToLong(addr)) {

                    if (!isVipAll && port >= 0) {
                        // ICMP matches on the address alone; the port range is not consulted.
                        if (proto == PROTO_ICMP) {
                            return true;
                        }

                        int iPortFrom = Integer.parseInt(port_from);
                        int iPortTo = Integer.parseInt(port_to);
                        if (iPortFrom > port || iPortTo < port) {
                            continue;
                        }
                    }

                    return true;
                }
            }
        }

        return false;
    }
    

    /**
     * Sorts in place by start address, then by end address for equal starts, comparing numeric
     * values through CompareIp.
     */
    private ArrayList<Map<String,String>> sortIpSection(ArrayList <Map<String,String>> ipSecs) {
        Collections.sort(ipSecs,  new Comparator(){
            public int compare(Object obj1, Object obj2) { 

                Map<String, String> info1 = (Map<String, String>) obj1;

                Map<String, String> info2 = (Map<String, String>) obj2;

                String frominfo1= info1.get("host_from");
                String toinfo1 = info1.get("host_to");
                String frominfo2 = info2.get("host_from");
                String toinfo2 = info2.get("host_to");
                return CompareIp(frominfo1, toinfo1, frominfo2, toinfo2);

            }
        }); 

        return ipSecs;
    }
    
    private ArrayList<Map<String,String>> combineIpSection( ArrayList<Map<String,String>> ipSecs) {
        ArrayList<Map<String,String>> combineIpSecs = new ArrayList<Map<String,String>>();

        for (int i = 0; i< ipSecs.size(); i++) {
            Map<String,String> map = ipSecs.get(i);
            String ipfrom = map.get("host_from");
            String ipto = map.get("host_to");

            int k = i+1;
            for(int j = k; j < ipSecs.size(); j++) {
                Map<String,String> map2 = ipSecs.get(j);
                String next_from = map2.get("host_from");
                String next_to = map2.get("host_to");

                // A gap: set i so that the outer loop's i++ resumes at section j.
                if (ipToLong(ipto) < ipToLong(next_from)) {
                    i = j -1;
                    break;
                }else if(ipToLong(ipto) < ipToLong(next_to)) {
                    // combine
                    ipto = next_to;
                }

                // Section j has been absorbed; moving i past it keeps the outer loop from emitting
                // it again.
                i=j;
            }

            Map<String,String> zipMap = new HashMap<String, String>();
            zipMap.put("host_from", ipfrom);
            zipMap.put("host_to", ipto);
            combineIpSecs.add(zipMap);
        }
        return combineIpSecs;
    }

    private ArrayList<Map<String,String>> removeIpSection(ArrayList<Map<String, String>> ipSecs, String f_remove, String t_remove) {
        ArrayList<Map<String, String>> remainingIpSecs = new ArrayList<>();

        boolean isStartSep = true;
        int i = 0;

        while (i < ipSecs.size() && isStartSep) {

            Map<String, String> map2 = ipSecs.get(i);

            String ipTmp_from = map2.get("host_from");
            String ipTmp_to = map2.get("host_to");

            if (ipToLong(ipTmp_from) <= ipToLong(f_remove) && ipToLong(ipTmp_to) >= ipToLong(f_remove)) {
                // case1: 区间包含删除起点，且区间终点不超过删除终点，保留删除起点之前的部分
                if (ipToLong(ipTmp_to) <= ipToLong(t_remove) && (ipToLong(f_remove) - 1) >= ipToLong(ipTmp_from)) {
                    Map<String, String> Map = new HashMap<String, String>();
                    Map.put("host_from", ipTmp_from);
                    Map.put("host_to", makeIpStr((ipToLong(f_remove) - 1)));
                    remainingIpSecs.add(Map);
                }
                // The section ends inside the range, so a later section may still overlap it and
                // scanning stays in the first loop.
                if(ipToLong(ipTmp_to) <= ipToLong(t_remove) ) {
                    i++;
                    continue;
                }

                // case2: 区间包含整个删除区间，保留两端剩余部分
                else {
                    if ((ipToLong(f_remove) - 1) >= ipToLong(ipTmp_from)) {
                        Map<String, String> Map = new HashMap<String, String>();
                        Map.put("host_from", ipTmp_from);
                        Map.put("host_to", makeIpStr((ipToLong(f_remove) - 1)));
                        remainingIpSecs.add(Map);
                    }

                    if ((ipToLong(t_remove) + 1) <= ipToLong(ipTmp_to)) {
                        Map<String, String> remain_ip = new HashMap<String, String>();
                        remain_ip.put("host_from", makeIpStr((ipToLong(t_remove) + 1)));
                        remain_ip.put("host_to", ipTmp_to);
                        remainingIpSecs.add(remain_ip);
                    }
                    i++;
                    isStartSep = false;
                    continue;
                }
            }else if((ipToLong(ipTmp_from) >= ipToLong(f_remove) && ipToLong(ipTmp_to) <= ipToLong(t_remove))) {
                i++;
                continue;

            }else if (ipToLong(ipTmp_to) >= ipToLong(t_remove)   && ipToLong(ipTmp_from) <= ipToLong(t_remove)) {
                // case3: 区间包含删除终点，保留删除终点之后的部分
                if ((ipToLong(t_remove) + 1) <= ipToLong(ipTmp_to)) {
                    Map<String, String> remain_ip = new HashMap<String, String>();
                    remain_ip.put("host_from", makeIpStr((ipToLong(t_remove) + 1)));
                    remain_ip.put("host_to", ipTmp_to);
                    remainingIpSecs.add(remain_ip);
                }
            }else {
                // No overlap: the section lies wholly before or after the range, so it is copied
                // and scanning continues.
                Map<String, String> remain_ip = new HashMap<String, String>();
                remain_ip.put("host_from", ipTmp_from);
                remain_ip.put("host_to", ipTmp_to);
                remainingIpSecs.add(remain_ip);
                i++;
                continue;
            }

            // Reached only from case3; in a sorted list no later section can overlap the range.
            i++;
            isStartSep = false;
        }

        // Copies the remaining sections as the same map objects, not new maps.
        while (i < ipSecs.size()) {

            Map<String, String> map2 = ipSecs.get(i);
            remainingIpSecs.add(map2);

            i ++;
        }

        return remainingIpSecs;
    }


    private ArrayList<Map<String, String>> removeIpPoints(ArrayList<Map<String, String>> mipSec, ArrayList<String> removePoints) {
        ArrayList<Map<String, String>> mipSecAfterRemovePoints = new ArrayList<Map<String, String>>();
        boolean isRemove = false;
        int len = mipSec.size();
        ArrayList<String> sortedPoints = new ArrayList<String>(removePoints);
        Collections.sort(sortedPoints, new Comparator<String>() {
            public int compare(String p1, String p2) {
                long l1 = ipToLong(p1);
                long l2 = ipToLong(p2);
                return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
            }
        });
        removePoints = sortedPoints;

        for (int i = 0; i < len; i++) {

            Map<String, String> map2 = mipSec.get(i);

            String ipTmp_from = map2.get("host_from");
            String ipTmp_to = map2.get("host_to");

            for (int j = 0; j<removePoints.size(); j++) {

                if (ipToLong(ipTmp_from) <= ipToLong(removePoints.get(j))
                        && ipToLong(ipTmp_to) >= ipToLong(removePoints.get(j))) {

                    // A one-address section equal to the point is dropped whole; isRemove skips
                    // the final emit below.
                    if (ipTmp_from.equals(ipTmp_to)) {
                        Log.info(TAG, "removeIpPoints,start=end,remove ip:" + removePoints.get(j));
                        isRemove = true;
                        continue;
                    }

                    if (ipToLong(ipTmp_from) <= ipToLong(removePoints.get(j)) - 1) {
                        Map<String, String> ipMap = new HashMap<String, String>();
                        ipMap.put("host_from", ipTmp_from);
                        ipMap.put("host_to", makeIpStr(ipToLong(removePoints.get(j)) - 1));
                        mipSecAfterRemovePoints.add(ipMap);
                    }
                    // Points are ascending, so each later point is tested against this advanced
                    // start.
                    ipTmp_from=makeIpStr(ipToLong(removePoints.get(j)) + 1 );
                }	
            }

            if (isRemove) {
                isRemove = false;
                continue;
            }

            // Emits what is left after the last point; when a point was the section's last address
            // the start has moved past the end and nothing is added.
            if (ipToLong(ipTmp_from) <= ipToLong(ipTmp_to)) {
                Map<String, String> ipMap = new HashMap<String, String>();
                ipMap.put("host_from", ipTmp_from);
                ipMap.put("host_to", ipTmp_to);
                mipSecAfterRemovePoints.add(ipMap);
            }
        }
        return mipSecAfterRemovePoints;
    }

    /**
     * Formats a 32-bit value held in a long as a dotted quad, taking octets from the high byte
     * down; e.g. 167838211 becomes 10.1.2.3.
     */
    private String makeIpStr(long ip) {
        String Ip = new String();
        Ip = Ip + ((ip >> 24) & 0xFF);
        Ip = Ip + ".";
        Ip = Ip + ((ip >> 16) & 0xFF);
        Ip = Ip + ".";
        Ip = Ip + ((ip >> 8) & 0xFF);
        Ip = Ip + ".";
        Ip = Ip + (ip & 0xFF);

        return Ip;

    }
    
    /**
     * Orders sections by start address, then by end; returns 1, -1 or 0 as a Comparator expects.
     */
    private int CompareIp(String f1,String t1,String f2, String t2) {

        if (ipToLong(f1) == ipToLong(f2)) {
            if(ipToLong(t1) == ipToLong(t2)) {
                return 0;
            }
            return ipToLong(t1) >= ipToLong(t2) ? 1 : -1;
        }else {
            return ipToLong(f1) >= ipToLong(f2) ? 1 : -1;
        }
    }

    private long ipToLong(String strIP) {
        String[] ipslices = strIP.split("\\.");
        if(ipslices.length != 4) {
            Log.error(TAG,  "Invalid host ip " + strIP);
            return -1;
        }
        long ipNum = 0;
        try {
            for(int i = 0; i< ipslices.length; i++) {
                ipNum = ipNum << 8;
                ipNum = ipNum + Integer.parseInt(ipslices[i]);
            }
        } catch (NumberFormatException e) {
            Log.error(TAG,  "Invalid host ip " + strIP);
            return -1;
        }
        return ipNum;
    }

    /**
     * Logs each section as "from ~ to", then a separator line.
     */
    private void printIpSecs(ArrayList<Map<String, String>> ipsecArray) {
        for (int index = 0; index < ipsecArray.size(); index++) {
            Log.info(TAG,"host " + ipsecArray.get(index).get("host_from") + " ~ " +ipsecArray.get(index).get("host_to"));
        }
        Log.info(TAG, "\r\n");
    }

    public void clearRecorder(){
        mHaveDnsRoute = false;
        ml3vpnRcList = null;
        mDnsRoutes = null;
    }

    private String getHostFromUrl(String url) {
        if (url == null) {
            return null;
        }

        if (!(url.indexOf("://")== -1)) {
            try {
                URI uri = new URI(url);
                return uri.getHost();
            } catch (URISyntaxException e) {
                return null;
            }
        }
        // Without a scheme, the text before the first ':' or '/' is taken as the host.
        if ((!(url.indexOf(":") == -1)) ||(!(url.indexOf("/") == -1))) {
            return url.split(":|/")[0];
        }
        // For a UNC-style address, the host is the text after the first double backslash up to the
        // next backslash, or to the end of the string.
        if (!(url.indexOf("\\\\") == -1)) {
            int start = url.indexOf("\\\\") + "\\\\".length();
            int end = url.indexOf("\\", start);
            if (end == -1) {
                return url.substring(start);
            }else {
                return url.substring(start, end);
            }
        }
        // n.n.n.n形式的地址直接返回
        if(url.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}")) {
            return url;
        }

        // Anything else, including a bare host name, gives null.
        return null;
    }

}
