/*
 * Runs the call server's interface objects end to end. A one-time setup starts the webapp once to
 * leave a session, builds an InterfaceFactory on it and signs in. Each test then gets interface
 * objects by name from that shared factory. Most tests write values through one object's setters
 * and change(), then read them back through a second, fresh object's display() and getters, so a
 * pass proves the round trip rather than fields cached in the writer. Some tests first seed
 * records through command classes on the object's own connection, and the OssiTableData store is a
 * static map, so anything written stays for later tests in the same JVM.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.nrw.Webapp;
import com.jaltatia.nrw.infrastructure.InterfaceFactory;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeCabinet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeIpCodecSet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeIpInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.Cabinet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpCodecSet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.ListSurvivableProcessor;

/**
 * The call server's own interface objects (the real Impl classes, as on a media
 * server) on the OSSI stand-in: the InterfaceFactory is built with pcStubs false,
 * so the real OpenConnectionImpl opens the connection from data/network.prop.
 */
public class OssiImplTest
{
    /**
     * Set once by openFactory and shared by every test through create.
     */
    private static InterfaceFactory m_factory;

    /**
     * The webapp's first request leaves its session file; a SessionManager restores it
     * and signs in as the sign-in page (AsgProgress) does: the real OpenConnectionImpl
     * tells a password login, then the password is kept.
     */
    @BeforeClass
    public static void openFactory() throws Exception
    {
        File dir = Webapp.copy("ossiimpl");
        Webapp app = new Webapp(dir);
        app.start();
        // The finally stops the webapp even when the first request throws, so a failing request
        // does not leave it running.
        try {
            app.get("");
        } finally {
            app.stop();
        }
        SessionManager sessMgr = new SessionManager(dir.getAbsolutePath() + "/", null, null);
        m_factory = new InterfaceFactory(sessMgr, false);
        // The login name must be set before the check, because isPwdLogin receives it from the
        // session. The login type and password are set only after the check passes, in the order
        // the sign-in page uses.
        sessMgr.setUserLogin("init");
        assertTrue(m_factory.createOpenConnectionInterface().isPwdLogin(sessMgr.getUserLogin(), sessMgr.getDataPath()));
        sessMgr.setLoginType("password");
        sessMgr.setPassword("secret");
    }

    /**
     * Every test gets its objects here. The factory picks the implementation by this name, for
     * example "Cabinet", and callers cast the result to the interface or Impl type they need.
     */
    private static OssiBase create(String name) throws Exception
    {
        return (OssiBase) m_factory.createOssiInterface(name);
    }

    @Test
    public void cabinet() throws Exception
    {
        // With no cabinet stored, list() must throw OssiException carrying NO_DATA_TO_LIST.
        // OssiTableData throws when no stored name starts with "cabinet ", so this holds only
        // while no earlier write in the JVM has named a cabinet.
        ListCabinetInterface list = (ListCabinetInterface) create("ListCabinet");
        try {
            list.list();
            fail("listed cabinets before any was written");
        } catch (OssiException e) {
            assertEquals(OssiBase.NO_DATA_TO_LIST, e.getMessage());
        }
        CabinetImpl cab = (CabinetImpl) create("Cabinet");
        // Seeds cabinet 3 in the store through the command class on the object's own connection,
        // which is reachable because the test shares its package. This way a cabinet record exists
        // before change() sets its network region.
        new CChangeCabinet(cab.m_ossiConn, "3", Cabinet.getAllFIDs(), new String[] {"3", "G650-rack-mount-stack", "1"}).retrieve();
        cab.setNumber(3);
        cab.setNetworkRegion("5");
        cab.change();
        // The same list object is reused after its failed call, and exactly one cabinet is
        // expected in its new result.
        list.list();
        assertEquals(1, list.getResult().size());
        CabinetData data = (CabinetData) list.getResult().firstElement();
        assertEquals(3, data.getNumber());
        assertEquals("5", data.getNetworkRegion());
    }

    @Test
    public void ipNetworkRegion() throws Exception
    {
        IpNetworkRegionInterface rgn = (IpNetworkRegionInterface) create("IpNetworkRegion");
        rgn.setRegion(1);
        rgn.setName("Main");
        rgn.setCodecSet(2);
        // Route to region 3 using codec set "2", which is read back below through getCodecSet.
        InterRegion route = new InterRegion(3, "2");
        route.setDirectWAN(false);
        // Slot 1 of the intervening regions is set to region "2", matching getInterveningRgn(1)
        // below.
        route.setInterveningRgn(1, "2");
        rgn.setInterRegion(route);
        rgn.change();
        IpNetworkRegionInterface back = (IpNetworkRegionInterface) create("IpNetworkRegion");
        back.setRegion(1);
        back.display();
        assertEquals("Main", back.getName());
        assertEquals(2, back.getCodecSet());
        InterRegion read = back.getInterRegion(3);
        assertEquals("2", read.getCodecSet());
        assertFalse(read.isDirectWAN());
        assertEquals("2", read.getInterveningRgn(1));
        // Region 4 was never given a route, so its entry reads back as deleted.
        assertTrue(back.getInterRegion(4).isDeleted());
    }

    @Test
    public void ipNetworkMap() throws Exception
    {
        IpNetworkMapData one = new IpNetworkMapData(new IPv4("10.0.1.0"), new IPv4("10.0.1.255"), "24", "1");
        IpNetworkMapData two = new IpNetworkMapData(new IPv4("10.0.2.0"), new IPv4("10.0.2.255"), "24", "2");
        IpNetworkMapInterface map = (IpNetworkMapInterface) create("IpNetworkMap");
        map.setIpNetworkMap(1, one);
        map.setIpNetworkMap(2, two);
        map.change();
        IpNetworkMapInterface back = (IpNetworkMapInterface) create("IpNetworkMap");
        // display(1, 500) returns how many map rows it read in that range: with rows 1 and 2
        // written, that is 2.
        assertEquals(2, back.display(1, 500));
        assertEquals(one.toString(), back.getIpNetworkMap(1).toString());
        assertEquals(two.toString(), back.getIpNetworkMap(2).toString());
        // a gap on the call server: row 3 empty, row 4 set
        IpNetworkMapData four = new IpNetworkMapData(new IPv4("10.0.4.0"), new IPv4("10.0.4.255"), "24", "4");
        map.setIpNetworkMap(4, four);
        map.change();
        // Rows 1, 2 and 4 are now filled and row 3 is empty, so display reports 3. The rows come
        // back packed, so the entry written as row 4 is read as entry 3.
        assertEquals(3, back.display(1, 500));
        assertEquals(four.toString(), back.getIpNetworkMap(3).toString());
    }

    @Test
    public void survivableProcessor() throws Exception
    {
        ListSurvivableProcessorImpl list = (ListSurvivableProcessorImpl) create("ListSurvivableProcessor");
        // The anonymous command writes the fields of object "survivable-processor lsp1", pairing
        // the values in order with the leading fids of getAllFIDs. Its retrieve never calls
        // processRow, so returning null there only fills the abstract method.
        new OssiScalarData(list.m_ossiConn, "change survivable-processor lsp1", ListSurvivableProcessor.getAllFIDs(),
                new String[] {"lsp1", "10.0.0.5"}) {
            protected Object processRow(String[] row, boolean totalData, boolean metaFids)
            {
                return null;
            }
        }.retrieve();
        // list() finds every stored object whose name starts with "survivable-processor ", which
        // here is just lsp1.
        list.list();
        NodeNameData lsp = (NodeNameData) list.getResult().firstElement();
        assertEquals("lsp1 10.0.0.5", lsp.getName() + " " + lsp.getIpAddress());
    }

    @Test
    public void ipInterfaceDataEquals()
    {
        HashSet<IpInterfaceData> set = new HashSet<IpInterfaceData>();
        // Both entries have the same card type and node name, a location differing only in letter
        // case, and a different last argument. The set keeps one element, so equals and hashCode
        // treat the pair as equal.
        set.add(new IpInterfaceData(IpInterfaceData.CLAN, "01A02", "clan1", "1"));
        set.add(new IpInterfaceData(IpInterfaceData.CLAN, "01a02", "clan1", "2"));
        assertEquals(1, set.size());
        // equals must return false, not throw, for null and for an object of another type, even a
        // String holding the same location.
        assertFalse(set.iterator().next().equals(null));
        assertFalse(set.iterator().next().equals("01A02"));
    }

    @Test
    public void locations() throws Exception
    {
        LocationsInterface loc = (LocationsInterface) create("Locations");
        loc.setName(2, "Branch");
        // The offset is set as sign, hours and minutes, and reads back as one string, "+ 01:00".
        loc.setTimezoneOffset(2, "+", "01", "00");
        loc.setRule(2, "1");
        loc.setDispParams(2, "2");
        loc.change();
        LocationsInterface back = (LocationsInterface) create("Locations");
        back.display(2);
        assertEquals("Branch", back.getName(2));
        assertEquals("+ 01:00", back.getTimezoneOffset(2));
        assertEquals("1", back.getRule(2));
        assertEquals("2", back.getDispParams(2));
    }

    @Test
    public void mediaGateway() throws Exception
    {
        MediaGatewayInterface mg = (MediaGatewayInterface) create("MediaGateway");
        mg.setNumber(4);
        mg.setType("g350");
        mg.setName("MG_4");
        mg.setSerialNo("3DR000004");
        mg.setNetworkRegion(2);
        mg.change();
        MediaGatewayInterface back = (MediaGatewayInterface) create("MediaGateway");
        back.setNumber(4);
        back.display();
        assertEquals("g350", back.getType());
        assertEquals("MG_4", back.getName());
        assertEquals("3DR000004", back.getSerialNo());
        assertEquals(2, back.getNetworkRegion());
    }

    @Test
    public void ipInterface() throws Exception
    {
        IpInterfaceImpl ip = (IpInterfaceImpl) create("IpInterface");
        // Seeds board 01A02 with the type and node name the test sets no other way, so the display
        // below can return them.
        new CChangeIpInterface(ip.m_ossiConn, "01A02", new String[] {IpInterface.TYPE_FID, IpInterface.NODE_NAME_FID},
                new String[] {"C-LAN", "clan1"}).retrieve();
        ip.setBoardLocation("01A02");
        ip.setEnableEthPort("y");
        ip.setNetworkRegion("2");
        ip.change();
        IpInterfaceInterface back = (IpInterfaceInterface) create("IpInterface");
        back.setBoardLocation("01A02");
        back.display();
        assertEquals("C-LAN", back.getType());
        assertEquals("clan1", back.getNodeName());
        assertEquals("y", back.getEnableEthPort());
        assertEquals("2", back.getNetworkRegion());
    }

    @Test
    public void ipCodecSet() throws Exception
    {
        IpCodecSetImpl codec = (IpCodecSetImpl) create("IpCodecSet");
        // Creates codec set 2 in the store first, so a record for set 2 exists before change().
        new CChangeIpCodecSet(codec.m_ossiConn, "2", new String[] {IpCodecSet.CODEC_SET_FID}, new String[] {"2"}).retrieve();
        codec.setCodecSet(2);
        codec.setAudioCodec(1, "G.729");
        codec.setSilenceSuppression(1, "n");
        codec.setFramesPerPkt(1, "3");
        codec.setMediaEncryption(1, "none");
        codec.setDirectIPMultimedia(true);
        codec.setMaxBandwidthCallDirectIP(256);
        codec.setFaxMode("relay");
        codec.setFaxRedundancy(1);
        codec.setModemMode("off");
        codec.setModemRedundancy(0);
        codec.setTDDTTYMode("US");
        codec.setTDDTTYRedundancy(3);
        codec.setClrChMode(true);
        codec.setClrChRedundancy(0);
        codec.change();
        IpCodecSetInterface back = (IpCodecSetInterface) create("IpCodecSet");
        back.setCodecSet(2);
        back.display();
        // Per-codec fields are indexed by row, here row 1, and joined into one string so a failure
        // shows the whole row.
        assertEquals("G.729 n 3 none", back.getAudioCodec(1) + " " + back.getSilenceSuppression(1) + " "
                + back.getFramesPerPkt(1) + " " + back.getMediaEncryption(1));
        // Boolean getters print as "true" in the join, and the expected text lists every scalar in
        // setter order.
        assertEquals("true 256 relay 1 off 0 US 3 true 0", back.getDirectIPMultimedia() + " "
                + back.getMaxBandwidthCallDirectIP() + " " + back.getFaxMode() + " " + back.getFaxRedundancy() + " "
                + back.getModemMode() + " " + back.getModemRedundancy() + " " + back.getTDDTTYMode() + " "
                + back.getTDDTTYRedundancy() + " " + back.getClrChMode() + " " + back.getClrChRedundancy());
    }

    @Test
    public void sysIpOptions() throws Exception
    {
        SysIpOptionsInterface opt = (SysIpOptionsInterface) create("SysIpOptions");
        opt.setRTCPSrvIpAddr(new IPv4("192.168.1.10"));
        opt.setRTCPSrvPort(5006);
        opt.setRTCPReportPeriod(7);
        opt.change();
        SysIpOptionsInterface back = (SysIpOptionsInterface) create("SysIpOptions");
        back.display();
        // The address goes in as an IPv4 and is compared by its text form.
        assertEquals("192.168.1.10", back.getRTCPSrvIpAddr().toString());
        assertEquals(5006, back.getRTCPSrvPort());
        assertEquals(7, back.getRTCPReportPeriod());
    }

    @Test
    public void sysFeat() throws Exception
    {
        SysFeatInterface feat = (SysFeatInterface) create("SysFeat");
        // Only the IGAR flag is set, and the read-back checks that single flag through a fresh
        // object.
        feat.setEnableIGAR(true);
        feat.change();
        SysFeatInterface back = (SysFeatInterface) create("SysFeat");
        back.display();
        assertTrue(back.getEnableIGAR());
    }
}
