package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.IpInterfaceData;
import com.jaltatia.nrw.interfaceObjects.ossi.ListIpInterfaceInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Handles two passes. Without conf.ipIntfReady it reads the ip-interfaces, stores them and
 * redirects to "1". After that it saves the posted region number of each stored interface.
 */
public class IpInterfaceProgress extends ProgressBase implements PageViewInterface
{
  private static final String   RGN = "rgn";
  private static final String   TITLE = "Config.IpInterface.StatusTitle";
  private static final String   READ_CM = "Init.ReadCM";
  private static final String   READ_CM_SUCC = "Init.ReadCMSucc";
  private static final String   READ_IP_INTF ="Config.IpInterface.ReadIpIntf";

  private static final String   PROC_DATA = "Config.IpInterface.ProcData";
  private static final String   PROC_SUCC = "Config.IpInterface.ProcSucc";

  /**
   * Save an IP interface region table. The list of ip-interfaces is
   * retrieved if necessary.
   */
  public String process(SessionManager sessMgr, HttpServletRequest req,
                        Context vCtx)
  {
    setTitle(sessMgr.getStringFactory().get(TITLE));

    // Perform common setup work
    if (!init(sessMgr, vCtx)) {
      return null;
    }

    // Determine if ip-interfaces have been retrieved
    if (sessMgr.getObject("conf.ipIntfReady") == null) {
      output(sessMgr.getStringFactory().get(READ_CM));

      // Get the ListIpInterface command interface object
      ListIpInterfaceInterface ipIntf;
      try {
        ipIntf = (ListIpInterfaceInterface)sessMgr.getInterfaceFactory().
                                  createOssiInterface("ListIpInterface");
      } catch (Exception e) {
        // Failing to create the command object is reported as error 3001.
        redirectError(sessMgr, 3001, null);
        return null;
      }

      // Retrieve the list of ip-interfaces
      Vector tmpList;
      try {
        output(sessMgr.getStringFactory().get(READ_IP_INTF));
        ipIntf.list();
        tmpList = ipIntf.getResult();
      } catch (OssiNullException e) {
        redirectError(sessMgr, 20000, null);
        return null;
      } catch (OssiException e) {
        // Check for a non-error condition
        String msg = e.getMessage().trim();
        if (msg.equalsIgnoreCase("No data in the system to list")) {
          tmpList = new Vector();
        } else {
          redirectError(sessMgr, 20000, msg);
          return null;
        }
      }

      // Get the old list for preserving values
      Vector oldList = (Vector)sessMgr.getPersistentObject("conf.ipInterfacesObj");

      // Start building up the new list, but preserve current network
      // region values.
      Vector tnList = new Vector();
      for (Enumeration e = tmpList.elements(); e.hasMoreElements(); ) {
        IpInterfaceData  cmData = (IpInterfaceData)e.nextElement();
        int idx;

        // Check for any region table values
        if (oldList != null && (idx = oldList.indexOf(cmData)) != -1) {
          IpInterfaceData currData = (IpInterfaceData)oldList.elementAt(idx);

          // Preserve region value
          if (currData.getName().equals(cmData.getName())) {
            cmData.setNetworkRegion(currData.getNetworkRegion());
          }
        }

        // Only C-LAN and MEDPRO ip-interfaces are kept
        if (cmData.getType().equalsIgnoreCase("C-LAN") 
          || cmData.getType().equalsIgnoreCase("MEDPRO")) {
          // Save the ip-interface for later processing
          tnList.addElement(cmData);
        }
      }
      // Sort the list
      Collections.sort(tnList);

      // Save the list in persistent storage for comparison and later
      // processing.
      sessMgr.TickleWebExpireTime();
      sessMgr.storePersistentObject("conf.ipInterfacesObj", tnList);
      try {
        sessMgr.savePersistentObjects();
      } catch (Exception e) {
        sessMgr.getLogger().error(this, e.getMessage());
      }

      // Save the indication that ip-interfaces have been retrieved
      sessMgr.storeObject("conf.ipIntfReady", "yes");

      output(sessMgr.getStringFactory().get(READ_CM_SUCC));
      // The ready flag makes the next call take the save branch.
      redirect("1");
      return null;
    }

    //
    // Save the table
    //
    output(sessMgr.getStringFactory().get(PROC_DATA));

    // Get the list of ip-interfaces
    try {
      // A missing stored list throws a NullPointerException here, which ends in error 32016.
      Vector tnList = (Vector)sessMgr.getPersistentObject("conf.ipInterfacesObj");
      String rgn;

      // Get the values from the post
      for (Enumeration e = tnList.elements(); e.hasMoreElements(); ) {
        IpInterfaceData data = (IpInterfaceData)e.nextElement();

        // Each row reads the field "rgn" plus its slot, so two entries with the same slot read the
        // same field.
        rgn = sessMgr.getPostParameter(RGN+data.getSlot());
        sessMgr.getLogger().debug(this, "Slot: " + data.getSlot() + " Name: "
                                    + data.getName() + " NetRgn: " + rgn);

        // Verify the region number is a number
        Integer.parseInt(rgn);

        // Save the value in the table
        data.setNetworkRegion(rgn);
      }
      // The list is sorted again before it is stored for the map table.
      Collections.sort(tnList);

      // Save the table onto persistent storage for use by the map table
      sessMgr.storePersistentObject("conf.ipInterfacesObj", tnList);
      try {
        sessMgr.savePersistentObjects();
      } catch (Exception e) {
        sessMgr.getLogger().error(this, e.getMessage());
      }

      output(sessMgr.getStringFactory().get(PROC_SUCC));

    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage(), e);
      redirectError(sessMgr, 32016, null);
      return null;
    }

    // Update backend status and redirect to the standard progress page
    try {
      // The substep is marked COMPLETE only after every posted value has passed validation.
      sessMgr.setSubstepStatus("configuration.IpInterface",
                                Step.COMPLETE);
      sessMgr.save();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    }
    redirect("0");
    return null;
  }


  /**
   * Sets the error status for the current substep and redirects to the
   * standard error page.
   */
  private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg)
  {
    sessMgr.setLastError(lastErrCode);
    if (addErrMsg != null) {
      sessMgr.setLastErrorData(addErrMsg);
    }

    // Update backend error status and redirect to the standard error page
    try {
      sessMgr.setSubstepStatus("configuration.IpInterface",
                                Step.ERROR);
      sessMgr.save();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    }
    redirect("9");
  }
}
