// Stand-in for the Swiss Ephemeris Java API (swisseph.DblObj), written from the app's calls only:
// a holder through which swe_rise_trans hands back its time.
package swisseph;

public class DblObj {
    public double val;
}
