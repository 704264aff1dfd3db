/*
 * Holds the parsed update and notice data that BaseService hands to callers. Setters are
 * package-private, so only code in this package fills it, while getters are public for readers.
 */
package com.ssm.asiana.noti;

public class NoticeUrgency_Properties 
{
    private String updateVersion;
    public void setUpdateVersion(String tmpUpdateVersion) {
        updateVersion = tmpUpdateVersion;
    }
    public String getUpdateVersion() {
        return updateVersion;
    }
	
	/**
	 * True after errorCode 0 and false after -1; it stays false when no code was read.
	 */
	private boolean errorCodeFlag;//getNoticeUrgency의 공지사항 목록 가져오기에서의 error code flag

	/**
	 * Number of notices: mnoticeCnt from the notice feed, or 0 or 1 when it comes from the server
	 * message fallback.
	 */
	private int		noticeCnt;
	/**
	 * Set true only when the notice count is exactly 2, before the second slot is read.
	 */
	private boolean	isSecondNoti;
	/**
	 * Fields ending in 1 hold the first notice entry, and fields ending in 2 hold the second.
	 */
	private String	notice_type1;
	private String	notice_type2;
	private String	notice_controlFlag1;    // control flag 1
    private String  notice_controlFlag2;    // control flag 2
	private String	notice_desc1; //공지사항 내용
	private String	notice_desc2;
	private String	idx;
	private String	serverNotiType;

	private String	contents;
	private String	serverContents;
	private String	link;
	private boolean	reviewFlag;
	/**
	 * True when the app's version number is below the server's.
	 */
	private boolean	updateFlag;

	void setServerNoiErrorCodeFlag(boolean bErrorCode)
	{
	    errorCodeFlag = bErrorCode;
	}
	
	void setIsSecondNoti(boolean noti2)
	{
		isSecondNoti = noti2;
	}

	void setNoticeCnt(int count)
	{
	    noticeCnt = count;
	}

	void setNoticeType1(String type)
	{
		notice_type1 = type;
	}
	
	void setNoticeType2(String type)
	{
		notice_type2 = type;
	}
	
	void setNoticeContFlag1(String control)
	{
	    notice_controlFlag1 = control;
	}
	
	void setNoticeContFlag2(String control)
    {
        notice_controlFlag2 = control;
    }

	void setNoticeDesc1(String text)
	{
		notice_desc1 = text;
	}
	
	void setNoticeDesc2(String text)
    {
	    notice_desc2 = text;
    }
	
	/**
	 * trim() on a null argument throws NullPointerException, as it does in the other trimming
	 * setters below.
	 */
	void setIndex(String index)
	{
		idx = index.trim();
	}

	void setServerNotiType(String notiType)
	{
		serverNotiType = notiType;
	}

	/**
	 * Stores the update text in the language BaseService chose, trimmed.
	 */
	void setContents(String contents)
	{
		this.contents = contents.trim();
	}

	void setServerContents(String contents)
	{
		this.serverContents = contents.trim();
	}

	void setLink(String link)
	{
		this.link = link.trim();
	}

	void setReviewFlag(boolean reviewFlag)
	{
		this.reviewFlag = reviewFlag;
	}

	void setUpdateFlag(boolean updateFlag)
	{
		this.updateFlag = updateFlag;
	}

	public boolean getServerNoiErrorCodeFlag()
	{
		return errorCodeFlag;
	}
	
	public boolean getIsSecondNoti()
	{
		return isSecondNoti;
	}
	
	public int getNoticeCnt()
	{
	    return noticeCnt;
	}

	public String getNoticeType1()
	{
		return notice_type1;
	}
	
	public String getNoticeType2()
    {
        return notice_type2;
    }
	
	public String getNoticeContFlag1()
    {
        return notice_controlFlag1;
    }
	
	public String getNoticeContFlag2()
    {
        return notice_controlFlag2;
    }
	
	public String getNoticeDesc1()
	{
		return notice_desc1;
	}
	
	public String getNoticeDesc2()
    {
        return notice_desc2;
    }

	public String getIndex()
	{
		return idx;
	}

	public String getServerNotiType()
	{
		return serverNotiType;
	}

	public String getContents()
	{
		return contents;
	}

	public String getServerContents()
	{
		return serverContents;
	}

	public String getLink()
	{
		return link;
	}

	public boolean getReviewFlag()
	{
		return reviewFlag;
	}

	public boolean getUpdateFlag()
	{
		return updateFlag;
	}
}
