/*
 * Defines the protocol vocabulary as shared constants: single-character control codes, short
 * string keys, one charset name and one integer timeout. Implementing the interface makes these
 * constants usable by bare name. Many keys are one to three letters, so the same name must be used
 * on both the sending and the reading side of a field.
 */
package com.talvetra.framework.im;

public interface IMPToken
{
  /**
   * SOH, STX, ETX and EOT are the ASCII control codes 1 to 4. The later RS, LF and CR entries are
   * also standard ASCII controls.
   */
  public static final char SOH = '\001';
  /**
   * SOHV2 has the same value as STX, and SOHV3 has the same value as ETX. A switch on a char
   * therefore cannot list both names of a pair as separate cases, because Java rejects duplicate
   * case labels.
   */
  public static final char SOHV2 = '\002';
  public static final char SOHV3 = '\003';
  public static final char STX = '\002';
  public static final char ETX = '\003';
  public static final char EOT = '\004';
  public static final char ENQ = '\005';
  public static final char RS = '\036';
  public static final char LF = '\n';
  public static final char CR = '\r';
  /**
   * From here on the constants are string keys or command names. Several of them are versioned,
   * such as Sauth, SauthV2 and SauthV3, and CommonMsg and CommonMsgV2, so both the old and the new
   * spelling stay defined side by side.
   */
  public static final String Version = "v";
  public static final String SessionID = "sessionid";
  public static final String Number = "n";
  public static final String Password = "p";
  public static final String Time = "t";
  public static final String Sauth = "sauth";
  public static final String SauthV2 = "sauth2";
  public static final String SauthV3 = "sauth3";
  public static final String Auth = "auth";
  public static final String Online = "online";
  public static final String Offline = "offline";
  public static final String Disconn = "disconn";
  public static final String NetWork = "net";
  public static final String ConnectTime = "ct";
  public static final String MsgSync = "msg-syn";
  public static final String MsgPush = "msg-psh";
  public static final String MsgAck = "msg-ack";
  public static final String MsgFinish = "msg-fin";
  public static final String From = "fr";
  public static final String To = "to";
  /**
   * A single asterisk, usable as a wildcard value wherever a From or To field is compared against
   * it.
   */
  public static final String MatchAll = "*";
  public static final String Set = "set";
  public static final String Get = "get";
  public static final String AT = "at";
  public static final String AT_TEXT = "attext";
  public static final String _Type = "_t";
  public static final String ID = "id";
  public static final String Msg = "msg";
  public static final String GroupMsg = "gmsg";
  public static final String SnapMessage = "snap";
  public static final String StoreMsg = "smsg";
  public static final String CommonMsg = "common-msg";
  public static final String CommonMsgV2 = "common-msgv2";
  public static final String CommentMessage = "commentMsg";
  public static final String PraiseMessage = "praiseMsg";
  public static final String DiscussMsg = "dmsg";
  public static final String FeedCommentMsg = "fmsg";
  public static final String Conn = "conn";
  public static final String Ping = "pi";
  public static final String Pong = "po";
  public static final String Presence = "psc";
  public static final String ErrCode = "ec";
  public static final String ErrMsg = "em";
  public static final String Result = "ret";
  public static final String MsgID = "msgid";
  public static final String GMessageStatus = "gmsgst";
  public static final String SMessageStatus = "smsgst";
  public static final String DMessageStatus = "dmsgst";
  public static final String RMessageStatus = "rmsgst";
  public static final String MessageStatus = "msgst";
  public static final String MessageTime = "mt";
  public static final String Text = "text";
  public static final String TextV2 = "textv2";
  public static final String Unread = "unread";
  public static final String Remain = "remain";
  public static final String EType = "etype";
  public static final String EncryptType = "et";
  public static final String EncryptKey = "ek";
  public static final String Compression = "cp";
  public static final String ClientFlag = "cflag";
  public static final String PK = "pk";
  public static final String STATE = "st";
  public static final String Business = "business";
  public static final String Sign = "sign";
  public static final String NameSpace = "ns";
  /**
   * The key for Action is a lone underscore, which is distinct from _Type ("_t").
   */
  public static final String Action = "_";
  public static final String NoreplyType = "nt";
  public static final String NoreplyTypeV2 = "ntv2";
  public static final String Contacts = "contacts";
  public static final String ProfileVersion = "uver";
  public static final String UID = "uid";
  public static final String AccessPoint = "ap";
  public static final String SType = "stype";
  public static final String Read = "read";
  public static final String Up = "update";
  public static final String User = "u";
  public static final String SCAN_FACE = "scan.face";
  public static final String ListType = "lt";
  public static final String ListVersion = "lv";
  public static final String ListVersions = "lvs";
  
  /**
   * This is a charset name in the form that String.getBytes(String) and new String(byte[], String)
   * accept.
   */
  public static final String CHARSET_UTF8 = "UTF-8";


  public static final int TIMEOUT_PIPO = 60;
}
