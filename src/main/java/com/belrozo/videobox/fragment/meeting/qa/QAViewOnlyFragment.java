package com.belrozo.videobox.fragment.meeting.qa;

/**
 * The webinar's questions as a view-only attendee sees them.
 */
public class QAViewOnlyFragment extends QAFragment {
}
