package com.jaltatia.nrw.infrastructure;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.velocity.Template;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.servlet.VelocityServlet;

/**
 * Maps every request to a page view through the SessionManager and returns that view's Velocity
 * template, or null when no template can be loaded.
 */
public class ControllerServlet extends VelocityServlet {

    private boolean m_initFlag = false;
    private SessionManager m_sessMgr;
    private String m_path;

    /**
     ** This method is called once upon initialization and is used to set
     ** the path of the Velocity templates and the Velocity log file
    **/
    protected Properties loadConfiguration(ServletConfig config) 
                  throws IOException, FileNotFoundException {

        Properties p = new Properties();

	// getRealPath returns null when the container cannot map the context root to a directory on
	// disk. In that case "/" is used instead.
	m_path = config.getServletContext().getRealPath("/");

        if ( m_path == null ) {
            System.out.println( "NRW's ControllerServlet.loadConfiguration(): unable to get the current webapps root. Using '/'. Please fix.");
            m_path = "/";
        }
        // The trailing slash lets the subpaths append cleanly, e.g. "/webapp" gives
        // "/webapp/templates" and "/webapp/log/velocity.log".
        if (!m_path.endsWith("/")) m_path += "/";

   	p.setProperty("file.resource.loader.path", m_path + "templates");
        p.setProperty("runtime.log", m_path + "log/velocity.log");

     return p;

    }

    /**
     ** This method is the one that gets called on every request from
     ** a client.
    **/
     public Template handleRequest(HttpServletRequest request,
			   HttpServletResponse response, Context ctx) {

        // Stays null if the page view returns no template, and then handleRequest returns null.
        String currTemplate = null;

        /* Another check for initialization */
        if (!m_initFlag) {
            // The SessionManager needs a request and response, so it is built on the first request
            // and reused for all later ones. m_path is set earlier by loadConfiguration.
            try {
                m_sessMgr = new SessionManager(m_path, request, response);
                m_initFlag = true;
            }
            catch (SessionIOException e) {
               // m_initFlag stays false here, so the next request tries to build the
               // SessionManager again.
               System.out.println("Failed to initialize the SessionManager: " + e);

               /* We can't proceed further because the session manager
                  could not be initialized. */
                return null;
            }
        }

	// Tell the browser not to cache. Then get a session (creating it if
        // necessary) and get the current page from the session manager.

        response.addHeader("pragma", "no-cache");
        response.addHeader("cache-control", "private");

        HttpSession session = request.getSession(true);
        if (session.isNew()) {
            m_sessMgr.getLogger().debug(this, "NEW SESSION");
        }

        // Ask SessionManager for the current page view
        String pageView = m_sessMgr.getPageView(request);
        // With no page view, the generic error page is shown with error code 1. The context gets
        // the same three entries that GenericErrorView puts, so the template can render.
        if (pageView == null) {
           m_sessMgr.getLogger().error(this, "SessionManager.getPageView() returned null");

           // Send a generic error template
           currTemplate = m_sessMgr.getTemplateFactory().
                                    getTemplate(GenericErrorView.TEMPLATE);

           m_sessMgr.setLastError(1);
           ctx.put ("StrMgr", m_sessMgr.getStringFactory());
           ctx.put ("ErrMgr", m_sessMgr.getErrorFactory());
           ctx.put ("SessMgr", m_sessMgr);
        }
        else {
           PageViewInterface pv = m_sessMgr.getViewFactory().getView(pageView);
           // An unknown view name gives the generic error page with code 2, and the view name is
           // kept as error data.
           if (pv == null) {
              m_sessMgr.getLogger().error(this, "Failed to get PageViewInterface:"+pageView);

              currTemplate = m_sessMgr.getTemplateFactory().
                                       getTemplate(GenericErrorView.TEMPLATE);
              m_sessMgr.setLastError(2);
              m_sessMgr.setLastErrorData("Page View: "+pageView);

              ctx.put ("StrMgr", m_sessMgr.getStringFactory());
              ctx.put ("ErrMgr", m_sessMgr.getErrorFactory());
              ctx.put ("SessMgr", m_sessMgr);
           }
           else {      
              currTemplate = pv.process (m_sessMgr, request, ctx);
           }
        }

        /* Now we need to get the template returned by the class corresponding
           to the current page. If there is no template to return (return value
           is null) we just return null. */
        Template responseTemplate = null;
        // Velocity load failures are only logged, so the response template stays null.
        if (currTemplate != null) {
           try {
              responseTemplate = getTemplate(currTemplate);
           }
           catch (ParseErrorException pe) {
              m_sessMgr.getLogger().error(this, "Parse error for template: "+currTemplate, pe);
           }
           catch (ResourceNotFoundException rnfe) {
              m_sessMgr.getLogger().error(this, "Template not found: "+currTemplate);
           }
           catch (Exception e) {
              m_sessMgr.getLogger().error(this, "Error: "+currTemplate, e);
           }
        }

        return responseTemplate;
     }

}
