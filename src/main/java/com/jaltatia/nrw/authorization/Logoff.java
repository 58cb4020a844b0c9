package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Logs the user off: drops the OSSI connection, records a finished run if asked, writes a message
 * and sends the top window to nrwStop on the same host.
 */
public class Logoff extends ProgressBase implements PageViewInterface 
{
    private static final String TITLE = "Authorization.Logoff.Title";
    private static final String MSG = "Authorization.Logoff.Msg";

    private static final String FINISHED = "finished";

    /**
     * Process a log off request.
     */
    public String process( SessionManager sessMgr,
                           HttpServletRequest req,
                           Context vCtx )
    {

        sessMgr.setBackEnabled(false);
        sessMgr.setContinueEnabled(false);

        // Close the OSSI connection.
        sessMgr.getInterfaceFactory().invalidateOssiConnection();

        // Determine if the user came from the complete page. 
        String finished = req.getParameter( FINISHED );

        // Only the presence of the parameter matters, not its value. Resume reads finish.complete
        // to show a rerun, and ResumeProgress removes it.
        if( finished != null )
        {
            // Indicate that step completed successfully.
            try
            {
                sessMgr.setAttribute("finish.complete", "yes" );
                sessMgr.save();
            }

            catch (Exception e)
            {
                sessMgr.getLogger().error(this, e.getMessage());
            }
        }

        // Set the page title.
        this.setTitle(sessMgr.getStringFactory().get(TITLE));

        // The connection is dropped before init, so it goes even when no page can be written.
        if( this.init( sessMgr, vCtx ) == false )
        {
            return null;
        }   

        // Output the log off message.

        output(sessMgr.getStringFactory().get( MSG ));

        // Send the top window to the stop script on the same host.

        output("<Script "               +
            	"language='JavaScript'>" +
            	"top.location='https://' + location.host + '/cgi-bin/nrw/nrwStop';</Script>"
        );

        // No need to return a view.
        return null;
    }
}
