/*
 * Form bean wrapping a single TicketComment, which stays null until setComment is called.
 */
package com.galvedex.web.forms;

import com.galvedex.model.TicketComment;

public class TicketCommentForm {
	private TicketComment comment;
	
	public void setComment(TicketComment comment) {
		this.comment = comment;
	}
	
	public TicketComment getComment() {
		return comment;
	}
}
