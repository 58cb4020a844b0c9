package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class HelpView implements PageViewInterface {

    private static final String ANCHOR = "Anchor";
    private static final String SEGMENT = "segment";
    private static final String SUB_SEGMENT = "anchor";

    private static final String PAGE_HELP = "pageHelp";
    private static final String PROGRESS = "Progress";    // Progress pages don't have page help
    private static final String ERROR = "Error";          // Error pages don't have page help
    private static final String NO_HELP = "NoHelp";

    private static final String HELP_BASE = "help.";

    // Segment
    private static final String ABOUT = "About";
    private static final String INTERVENING = "Intervening";

    /**
     ** Constructor
     **/
    public HelpView () { }

    public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

         // Only the part after the last dot is kept, e.g. "a.b.Item" gives "Item". Any anchor
         // ending in "Intervening" becomes just "Intervening".
         String anchor = req.getParameter (SUB_SEGMENT);
         String tmpAnchor = null;
         if (anchor != null) {
            if (anchor.indexOf('.') == -1)
               tmpAnchor = anchor;
            else
               tmpAnchor = anchor.substring (anchor.lastIndexOf('.') + 1, anchor.length());

            // Intervening is a special case where we don't need to worry about anything but the substep
            if (anchor.endsWith (INTERVENING))
               tmpAnchor = INTERVENING;
         }

         // The template name is "help." plus the whole About anchor, or "NoHelp", or the segment,
         // checked in that order.
         String template = HELP_BASE;

         String currPage = sessMgr.getCurrentPage();
         // The segment is the page name up to its first dot, e.g. "finish.Done" gives "finish" and
         // so "help.finish". A page name with no dot makes substring throw.
         String seg = currPage.substring (0, currPage.indexOf ('.'));

         // About anchors have their own help template.
         if (anchor != null && anchor.startsWith(ABOUT))
            template += anchor;

         // Progress pages, error pages and special pages have no page help.
         else if (currPage.endsWith(PROGRESS) || currPage.endsWith(ERROR) || (sessMgr.isSpecialPage()))
            template += NO_HELP;

         else
            template += seg;

         vCtx.put ("StrMgr", sessMgr.getStringFactory());
         vCtx.put ("SessMgr", sessMgr);
         vCtx.put (ANCHOR, tmpAnchor);

         return (sessMgr.getTemplateFactory().getTemplate (template));
    }

}
