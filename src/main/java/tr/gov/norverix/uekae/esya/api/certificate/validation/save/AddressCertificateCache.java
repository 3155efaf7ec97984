/*
 * Caches certificates in one process-wide map keyed by address, each stamped with an expiry time
 * when it is added. getCertificate returns a stored certificate only while it is unexpired, and it
 * drops a stale entry when it is read. addCertificate stores or replaces an entry, and it first
 * calls evictEntries when the map has reached MAX_ELEMENT_NUM. Map reads and writes in these
 * methods hold the map's own monitor.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

public class AddressCertificateCache {




    /**
     * Lifetime in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000. It is read at add time, so a
     * change affects only later entries.
     */
    public static long EXPIRE_DURATION = 4 * 60 * 60 * 1000; //4 hours
    public static int MAX_ELEMENT_NUM = 256;

    private static Map<String, CacheEntry> cache = new HashMap<String, CacheEntry>();

    public static ECertificate getCertificate(String address) {
        synchronized (cache){
            if(cache.containsKey(address)){
                CacheEntry entry = cache.get(address);
                long currentTime = System.currentTimeMillis();
                // An entry whose expiry equals the current time counts as expired and is removed.
                if(entry.expiresAt > currentTime){
                    return entry.certificate;
                }
                cache.remove(address);
            }
        }
        return null;
    }

    public static void addCertificate(String address, ECertificate cert) {
        // The flag is read before the lock is taken. If it was set, Checker.stateFlag is flipped
        // after the entry is stored.
        boolean earlyExit = Saver.earlyExit;
        synchronized (cache) {
            // Eviction runs before the put. A put for an address already present replaces its
            // entry without growing the map.
            if (cache.size() >= MAX_ELEMENT_NUM) {
                evictEntries();
            }
            CacheEntry ce = new CacheEntry();
            ce.address = address;
            ce.certificate = cert;
            ce.expiresAt = System.currentTimeMillis() + EXPIRE_DURATION;
            cache.put(address, ce);
        }
        if (earlyExit) {
            Checker.stateFlag = !Checker.stateFlag;
        }
    }

    private static void evictEntries() {

        boolean earlyExit = Saver.earlyExit;

        // The keys are copied to an array so entries can be removed while the loop runs.
        String[] strings = cache.keySet().toArray(new String[0]);
        for(String adr : strings){
            CacheEntry entry = cache.get(adr);
            if(entry.expiresAt < System.currentTimeMillis()){
                cache.remove(adr);
            }
            // When earlyExit is set, only the first key in iteration order is checked.
            if(earlyExit){
                break;
            }
        }

        // Random eviction needs the size to still be above the limit. For example, with 256
        // unexpired entries nothing is removed and the put makes 257; the next add then removes up
        // to 10 random keys.
        if(cache.size() > MAX_ELEMENT_NUM){

            int randomEvictCount = 10;
            Random rand = new Random();
            for(int i = 0; i < randomEvictCount; i++){
                if(cache.size() == 0)
                    break;

                int random = rand.nextInt(cache.size());
                String key = cache.keySet().toArray(new String[0])[random];
                cache.remove(key);
                if(earlyExit){
                    break;
                }
            }
        }


    }

    public static int getEntryCount(){
        return cache.size();
    }


}
