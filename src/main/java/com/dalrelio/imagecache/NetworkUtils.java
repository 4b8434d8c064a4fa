/*
 * Works out which local address the app should use. On an emulator the result is 0.0.0.0.
 * Otherwise the interface and address chosen in AppPreferences come first, then the Wi-Fi address,
 * then a search of all interface addresses that prefers ones ending in .1 and then ones on eth
 * interfaces. The result is null when all of these fail. AddressUtils lists addresses as
 * (NetworkInterface, InetAddress) pairs, and AddressFormatter turns addresses and Wi-Fi integers
 * into text.
 */
package com.dalrelio.imagecache;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.dalrelio.dmc.common.AppPreferences;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class NetworkUtils
{
    private static final int IPV4_LENGTH = 4;
    private static final String LOOPBACK_PREFIX = "127.";
    /**
     * Used as the emulator result, as the default preferred address meaning any address on the
     * chosen interface, and as the text of a zero Wi-Fi address.
     */
    public static final String ANY_ADDRESS = "0.0.0.0";
    /**
     * Default for the selected-interface preference; an equal value means there is no manual
     * selection.
     */
    public static final String EMPTY = "";

    public static final int UNSPECIFIED = 0;
    
    private static final String GATEWAY_SUFFIX = ".1";
    /**
     * Ethernet interface names are matched by this prefix, as in eth0.
     */
    private static final String ETHERNET_PREFIX = "eth";
    
    public static final class AddressUtils
    {
        private static final class InterfaceLister
        {
            /**
             * A SocketException yields an empty list, so callers see no interfaces instead of an
             * error.
             */
            private static final ArrayList listNetworkInterfaces()
            {
                ArrayList res;

                try
                {
                    Enumeration list = NetworkInterface.getNetworkInterfaces();

                    res = Collections.list(list);
                } catch (SocketException exp)
                {
                    res = new ArrayList();
                }

                return res;
            }
        }
        
        /**
         * Expects each item to be a Pair whose second element is an InetAddress. Only four-byte,
         * that is IPv4, entries are kept, in input order.
         */
        public static final Collection filterIpv4(Collection list)
        {
            ArrayList res = new ArrayList();
            Iterator iter = list.iterator();
            
            while (iter.hasNext())
            {
                Pair ptr = (Pair) iter.next();
                InetAddress addr = (InetAddress) ptr.second;

                if (addr.getAddress().length == IPV4_LENGTH)
                {
                    res.add(ptr);
                }
            }
            
            return res;
        }

        /**
         * Produces one (interface, address) pair per address, in interface order. An interface
         * with three addresses gives three pairs that share the same first element.
         */
        public static final Collection listInterfaceAddresses()
        {
            ArrayList res = new ArrayList();
            ArrayList ifaceList = InterfaceLister.listNetworkInterfaces();
            Iterator ifaceIter = ifaceList.iterator();

            while (ifaceIter.hasNext())
            {
                NetworkInterface iface = (NetworkInterface) ifaceIter.next();
                ArrayList addrList = Collections.list(iface.getInetAddresses());
                Iterator addrIter = addrList.iterator();

                while (addrIter.hasNext())
                {
                    InetAddress addr = (InetAddress) addrIter.next();
                    Pair entry = new Pair(iface, addr);

                    res.add(entry);
                }
            }

            return res;
        }
     }

    public static final class AddressFormatter
    {
        public static final String formatAddress(InetAddress addr)
        {
            String text = "Host Address: " + addr.getHostAddress();

            return text;
        }
        
        public static final String formatInterface(NetworkInterface iface)
        {
            String ifaceInfo = "Name: " + iface.getName() + ". " +
                               "Display Name: " + iface.getDisplayName() + ". ";
            
            return ifaceInfo;
        }

        /**
         * The & 0xFF undoes sign extension, so the byte -64 prints as 192. The array must hold at
         * least four bytes.
         */
        private static final String formatBytes(byte[] bytes)
        {
            String res = String.valueOf(bytes[0] & 0xFF);

            res += ".";
            res += String.valueOf(bytes[1] & 0xFF);
            res += ".";
            res += String.valueOf(bytes[2] & 0xFF);
            res += ".";
            res += String.valueOf(bytes[3] & 0xFF);

            return res;
        }
        
        
        // we need a network byte order (big endian) result for the IP address
        public static final String intToAddress(int addr)
        {
            // For example, a Wi-Fi int holding 0x0501A8C0 becomes 0xC0A80105, whose bytes C0 A8 01
            // 05 print as 192.168.1.5. Zero prints as 0.0.0.0.
            int swapped = Integer.reverseBytes(addr);
            byte[] bytes = toBytes(swapped);

            return formatBytes(bytes);
        }

        /**
         * Big-endian split: the highest byte goes to index 0.
         */
        private static final byte[] toBytes(int val)
        {
            byte[] bytes = new byte[IPV4_LENGTH];
            
            bytes[0] = (byte) (val >> 24);
            bytes[1] = (byte) (val >> 16);
            bytes[2] = (byte) (val >> 8);
            bytes[3] = (byte) (val);
            
            return bytes;
        }
    }

    public static final String getLocalIpAddress(Context ctx)
    {
        // get the list of all the interface addresses with their containing interfaces
        Collection ifaceList = AddressUtils.listInterfaceAddresses();
        String res = null;
        // handle the simulator case
        if (BitmapUtils.isEmulator())
        {
            // No interface search is done on an emulator.
            res = ANY_ADDRESS;
        }
        else
        {
            // handle the device case. Find out whether we have any manually
            // selected interface/IP address
            String selectedIface = AppPreferences.getPreferences().getString(AppPreferences.SELECTED_INTERFACE_KEY, EMPTY);
            String selectedAddr = AppPreferences.getPreferences().getString(AppPreferences.SELECTED_IP_KEY, ANY_ADDRESS);
            boolean manual = !selectedIface.equals(EMPTY);

            res = selectedAddr;
            
            if (manual)
            {
                Iterator ifaceIter = null;
                ArrayList ifaceAddrs = new ArrayList();

                // now iterate over the addr/iface pairs, looking for the designated
                // interface and keeping its addresses in ifaceAddrs
                ifaceIter = ifaceList.iterator();

                while (true)
                {
                    // the wanted IP address was not found on the interface
                    if (!ifaceIter.hasNext())
                    {
                        res = null;
                        break;
                    }

                    Pair ptr = (Pair) ifaceIter.next();
                    
                    if (((NetworkInterface) ptr.first).getName().equals(selectedIface))
                    {
                        ifaceAddrs.add(((InetAddress) ptr.second).getHostAddress());

                        // do we have the IP address that's wanted ?
                        if (!res.equals(ANY_ADDRESS))
                        {
                            if (((InetAddress) ptr.second).getHostAddress().equals(res))
                                break;
                        }
                    }
                }
                
                // we got a hit so we are golden
                if (res != null)
                    return res;

                // otherwise use the first address from ifaceAddrs - if it exists
                if (ifaceAddrs.size() != 0)
                    return (String) ifaceAddrs.get(0);
            }
                    
            // Reached when there is no manual selection, or when the chosen interface has no
            // addresses in the list.
            int wifiAddr = getWifiIpAddress(ctx);

            res = AddressFormatter.intToAddress(wifiAddr);

            // see if we got a result - if not, look for any usable alternatives
            if (res.equals(ANY_ADDRESS))
            {
                ArrayList gatewayAddrs = new ArrayList();
                ArrayList ethAddrs = new ArrayList();
                Iterator ifaceIter = null;

                // iterate over the addr/iface pairs, looking for addresses
                // that are commonly IP gateway addresses. We'll keep them
                // in gatewayAddrs
                ifaceIter = ifaceList.iterator();

                while (ifaceIter.hasNext())
                {
                    Pair ptr = (Pair) ifaceIter.next();
                    String addrString = ((InetAddress) ptr.second).getHostAddress();
                    String ifaceName = ((NetworkInterface) ptr.first).getName();

                    // accept only a good  IPV4 address
                    if ((((InetAddress) ptr.second).getAddress().length != IPV4_LENGTH) ||   
                            ((InetAddress) ptr.second).isAnyLocalAddress() ||                
                            ((InetAddress) ptr.second).isMulticastAddress() ||               
                            ((InetAddress) ptr.second).isLoopbackAddress() ||                
                            addrString.startsWith(LOOPBACK_PREFIX))                           
                    {
                        continue;
                    }
                    
                    // look for alternatives
                    if (addrString.endsWith(GATEWAY_SUFFIX))
                        gatewayAddrs.add(addrString);                    

                    if (ifaceName.startsWith(ETHERNET_PREFIX))
                        ethAddrs.add(addrString);
                    }
                
                if (gatewayAddrs.size() != 0)
                    res = (String) gatewayAddrs.get(0);
                else
                {
                    if (ethAddrs.size() != 0)
                        res = (String) ethAddrs.get(0);
                    else
                        res = null;
                }
            }
        }   

        return res;
    }

    /**
     * Returns 0 when the Wi-Fi service or its connection info is unavailable, and the caller
     * treats 0 like a missing address.
     */
    private static final int getWifiIpAddress(Context ctx)
    {
        WifiManager manager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = 0;

        // do we have working Wifi?
        if (manager != null)
        {
            // acquire the state information from it
            WifiInfo wifiInfo = manager.getConnectionInfo();
            
            // acquire the address information
            if (wifiInfo != null)
            {
                ipAddress = wifiInfo.getIpAddress();
            }
        }
        
        return ipAddress;
     }
}
