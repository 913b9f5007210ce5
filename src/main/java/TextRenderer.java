/*
 * Draws game text on a MIDP Graphics in two ways: with the device font through drawTableText,
 * drawLines and drawIconLines, and with bitmap font sheets through drawAlignedText, which splits a
 * string into rows and hands each row to drawGlyphRun. Strings come from a fixed table read by
 * getString, in which '~' ends a row. loadImages has to run before the icon or bitmap paths,
 * because it fills the icon array and both font sheets. All state is static: drawAlignedText
 * stores the lowercased text, the chosen sheet's metrics and the caller's clip in fields that
 * drawGlyphRun reads, and it puts that clip back when it finishes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {
	// Lines inside an entry are separated by '~'
	private static String[] textTable = {
			"espa\uFFFDol",
			"\u9999\u69AD\u4E3D\u820D",
			"\u6BD4\u6208",
			"\u5F00\u666E\u6566",
			"\u58A8\u5C14\u672C",
			"\u60E0\u7075\u987F",
			"\u91CC\u7EA6\u70ED\u5185\u5362",
			"\u5DF4\u5C14\u7684\u6469",
			"\u7EBD\u7EA6",
			"\u6734\u6B21\u8305\u65AF",
			"\u9E7F\u7279\u4E39",
			"\u54E5\u7279\u57CE",
			"\u7B2C1\u573A",
			"\u7B2C2\u573A",
			"\u7B2C3\u573A",
			"\u7B2C4\u573A",
			"\u7B2C5\u573A",
			"\u7B2C6\u573A",
			"\u7B2C7\u573A",
			"\u7B2C8\u573A",
			"\u7B2C9\u573A",
			"~\u6BD4\u6208~~-~~\u5F00\u666E\u6566~~\u4FE1\u606F:~~6400\u91CC~~~~\u6BD4\u8D5B\u4E2D~~\u6700\u957F\u7EBF\u8DEF\u4E4B\u4E00~~2\u4E2A\u68C0\u67E5\u70B9~~\u6CBF\u7740\u7EBF\u8DEF\u3002~~\u5929\u6C14\u62A5\u544A:~~\u5728\u8FD1\u8D64\u9053\u7684\u5730~~\u533A\u6709\u66B4\u98CE\u96E8~~\u63095\u7EE7\u7EED.",
			"~\u5F00\u666E\u6566~~-~~\u58A8\u5C14\u672C~~\u4FE1\u606F:~~6100\u91CC~~\u7A7F\u8FC7\u5370\u5EA6\u6D0B\u3002~~2\u7EBF\u8DEF\u4E0A~~\u6709\u5F97\u5206\u8BB0\u5F55\u3002~~\u5929\u6C14\u62A5\u544A:~~\u56E0\u4E3A\u5B63\u8282\u98CE\uFF0C~~\u53F0\u98CE\u548C\u6F29\u6DA1~~\u53EF\u80FD\u51FA\u73B0.~~\u63095\u7EE7\u7EED.",
			"~\u58A8\u5C14\u672C~~-~~\u60E0\u7075\u987F~~\u4FE1\u606F:~~1450\u91CC~~\u6CA1\u6709\u5F97\u5206\u8BB0\u5F55\u3002~~\u5929\u6C14\u62A5\u544A:~~\u5B63\u98CE\u53EF\u80FD\u6301\u7EED~~\u63095\u7EE7\u7EED.",
			"~\u60E0\u7075\u987F~~-~~\u91CC\u7EA6\u70ED\u5185\u5362~~\u4FE1\u606F:6700\u91CC~~\u6BD4\u8D5B\u4E2D\u6700~~\u957F\u7684\u7EBF\u8DEF\u3002~~\u60E0\u7075\u987F\u662F\u7EBF\u8DEF~~\u4E0A\u7684\u4E8C\u53F7\u505C\u9760~~\u70B9\u5E06\u8239\u53EF\u4EE5\u505C~~\u9760\u5728\u90A3\u3002~~2\u68C0\u67E5\u70B9.~~\u5929\u6C14\u62A5\u544A:~~\u5F3A\u98CE\u7684\u5730\u533A.~~\u63095\u7EE7\u7EED.",
			"~\u91CC\u7EA6\u70ED\u5185\u5362~~-~~\u5DF4\u5C14\u7684\u6469~~/\u5B89\u7EB3\u6CE2\u5229\u65AF~~\u4FE1\u606F:~~5000\u91CC~~\u5F97\u5206\u8BB0\u5F55\u5728~~\u5F17\u745E\u5357\u90FD\u5F97~~\u70ED\u90A3\u4E9A~~\u7FA4\u5C9B\u3002~~\u5929\u6C14\u62A5\u544A:~~\u66B4\u98CE\u96E8\u5730\u57DF~~\u63095\u7EE7\u7EED.",
			"~\u5DF4\u5C14\u7684\u6469~~-~~\u7EBD\u7EA6~~\u4FE1\u606F:~~400\u91CC~~\u7EBD\u7EA6\u662F\u7EBF\u8DEF\u4E0A~~\u7684\u7B2C\u4E8C\u4E2A\u6E2F\u53E3~~\u6CA1\u6709\u5F97\u5206\u8BB0\u5F55.~~\u5929\u6C14\u62A5\u544A:~~\u5F3A\u98CE\u8B66\u544A.~~\u63095\u7EE7\u7EED.",
			"~\u7EBD\u7EA6~~-~~\u6734\u6B21\u8305\u65AF~~\u4FE1\u606F:~~3200\u91CC~~\u7EBD\u7EA6\u662F\u7EBF\u8DEF\u4E0A~~\u7684\u7B2C\u4E8C\u4E2A\u6E2F\u53E3~~\u4ECE\u8FD9\u518D\u6B21\u8D77\u822A~~1\u4E2A\u68C0\u67E5\u70B9.~~\u5929\u6C14\u62A5\u544A:~~\u5BD2\u66B4\u8B66\u544A.~~\u63095\u7EE7\u7EED.",
			"~\u6734\u6B21\u8305\u65AF~~-~~\u9E7F\u7279\u4E39~~\u4FE1\u606F:~~1500\u91CC~~\u6CA1\u6709\u5F97\u5206\u8BB0\u5F55\u3002~~\u5929\u6C14\u62A5\u544A:~~\u7EBF\u8DEF\u7684\u5317\u8FB9~~\u975E\u5E38\u5BD2\u51B7.~~\u63095\u7EE7\u7EED.",
			"~\u9E7F\u7279\u4E39~~-~~\u54E5\u7279\u57CE~~\u4FE1\u606F:~~500\u91CC~~\u6700\u540E\u4E00\u6BB5\u6700~~\u5371\u9669\u7684\u7EBF\u8DEF\u3002~~\u90A3\u524D\u9762\u6CA1~~\u6709\u5F97\u5206\u8BB0\u5F55\u3002~~\u5929\u6C14\u62A5\u544A:~~\u5BD2\u51B7\u98D3\u98CE\u8B66\u544A~~\u63095\u7EE7\u7EED.",
			"~~\u6012\u6D77\u60CA\u5E06~~\u793A\u4F8B\u53D1\u884C~~\u5DE5\u4F5C\u5BA4~~\u5BA2\u670D\uFF1A~~000-00000000~~E-MAIL\uFF1A~~service@publisher.example~~http://~~wap.publisher.example~~\u5236\u4F5C~~\u6837\u4F8B\u5F00\u53D1~~\u5DE5\u4F5C\u5BA4~~\u7F51\u5740\uFF1A~~www.developer.example",
			"\u5F00\u59CB",
			"\u8BBE\u7F6E",
			"\u5173\u4E8E",
			"\u5E2E\u52A9",
			"\u9000\u51FA",
			"xxx",
			"\u9AD8\u7EA7\u6A21\u5F0F",
			"\u6BD4\u8D5B\u6A21\u5F0F",
			"\u58F0\u97F3",
			"",
			"\u5173",
			"\u5F00",
			"\u65B0\u4EBA\u6A21\u5F0F",
			"\u6B63\u5F0F\u6BD4\u8D5B",
			"\u6307\u5BFC\u6A21\u5F0F",
			"",
			"xxx",
			"~~\u6E38\u620F\u7B80\u4ECB~~\u6012\u6D77\u60CA\u5E06~~\u4F5C\u4E3A\u8239\u957F\u4F60\u8981~~\u6307\u6325\u4F60\u7684\u5E06\u8239~~\u53CA\u65E9\u5230\u8FBE\u7EC8\u70B9\uFF0C~~\u53D6\u5F97\u4F18\u5F02\u6210\u7EE9\u3002~~\u5728\u57FA\u672C\u6A21\u5F0F\u4E2D~~\u901F\u5EA6\u4ECE0-4\u51715\u6863~~\u9AD8\u7EA7\u6A21\u5F0F\u4E2D~~\u901F\u5EA6\u53EA\u67090\uFF0C1\uFF0C4\u6863\u4E09\u79CD~~\u65B0\u4EBA\u6A21\u5F0F~~\u662F\u5148\u662F\u6307\u5BFC\u6A21\u5F0F~~\u63A5\u7740\u5F00\u59CB\u6B63\u5F0F\u6BD4\u8D5B\u3002~~\u6B63\u5F0F\u6BD4\u8D5B~~\u76F4\u63A5\u4ECE\u6B63\u5F0F\u6BD4\u8D5B\u5F00\u59CB\u3002~~\u6307\u5BFC\u6A21\u5F0F~~\u53EA\u6709\u4E00\u5173\u6307\u5BFC~~\u73A9\u5BB6\u719F\u6089\u64CD\u4F5C\u3002~~\u57FA\u672C\u64CD\u4F5C~~2\uFF0C4\uFF0C6\uFF0C8~~\u5BF9\u5E94\u4E0A\u3001\u5DE6\u3001\u53F3\u3001\u4E0B~~5\u3001\u53F3\u8F6F\u952E \u662F\u786E\u5B9A~~\u5DE6\u8F6F\u952E \u662F\u53D6\u6D88~~\u548C\u83DC\u5355~~\u6E38\u620F\u6A21\u5F0F:~~\u6301\u7EED\u6309\u4F4F4/6:\u8F6C\u5411~~\u952E1\u30012/3\u30018:\u52A0/\u51CF\u901F~~\u952E5:\u6536/\u653E\u5E06~~\u952E#:\u4E8B\u4EF6\u5E2E\u52A9~~\u5BA2\u670D\u7535\u8BDD\uFF1A~~000-00000000~~\u5BA2\u670D\u90AE\u7BB1\uFF1A~~service@publisher.example",
			"~\u66B4\u98CE\u96E8:~~\u635F\u574F\u5E06\u5E76\u4E14\u4F1A~~\u51CF\u5C11\u4EBA\u6570,\u4F46~~\u4F1A\u589E\u52A0\u901F\u5EA6.~~\u952E5:~~\u6536\u8D77\u5E06\u907F\u514D\u53D7~~\u635F\u4F46\u662F\u4F60\u7684\u822A~~\u901F\u4F1A\u53D8\u6162.~~\u63095\u7EE7\u7EED.",
			"~\u53F0\u98CE:~~\u635F\u574F\u5E06\u5E76\u4E14~~\u51CF\u5C11\u4EBA\u6570.~~\u952E5:~~\u6536\u8D77\u5E06\u5E76\u4E14\u9003~~\u79BB\u540E\u518D\u6B21\u8D77\u822A~~\u63095\u7EE7\u7EED.",
			"~\u65CB\u6DA1:~~\u635F\u574F\u5E06~~\u51CF\u5C11\u4EBA\u6570.~~\u63095:~~\u6536\u8D77\u5E06\u9003\u79BB\u4EE5~~\u4FBF\u518D\u6B21\u8D77\u822A.~~\u63095\u7EE7\u7EED.",
			"xxx",
			"xxx",
			"xxx",
			"\u5E2E\u52A9",
			"~~\u822A\u6D77\u7EC3\u4E60:~~\u5B66\u4E60\u5982\u4F55\u63A7\u5236~~\u5E06\u8239\u7684\u64CD\u4F5C\u3002~~\u63095\u7EE7\u7EED.",
			"~~\u6301\u7EED\u6309~~4/6:~~\u8F6C\u5411\u5DE6/\u53F3~~\u8F6C\u5F2F\u7528\u7684\u65F6\u95F4~~\u53D6\u51B3\u4E8E\u4EBA\u6570~~\u4EBA\u6570\u4F1A\u5728\u9047\u5230~~\u6076\u52A3\u7684\u6C14\u5019\u65F6~~\u51CF\u5C11\u5E76\u4E14\u4F1A\u5728~~\u5E06\u8239\u5728\u5E73\u9759\u7684~~\u6C34\u9762\u822A\u884C\u65F6\u56DE~~\u6765.~~\u63095\u7EE7\u7EED.",
			"~~\u952E2\u548C8:~~\u5728\u81EA\u52A8\u822A\u884C~~\u79FB\u52A8\u65F6\u589E\u52A0~~\u6216\u8005\u51CF\u5C11\u901F\u5EA6.~~4\u4E2A\u706F\u5168\u4EAE~~\u8868\u793A:\u5168\u901F.~~\u63095\u7EE7\u7EED.",
			"~~\u8239\u4F53: ~~\u5982\u679C\u5B83\u649E\u4E0A\u4E86~~\u6D77\u5CB8\u3001\u6697\u7901\u548C~~\u6C99\u4E18\u5C31\u4F1A\u53D7\u635F~~ \u5982\u679C\u5B83\u53D8\u62100~~\u4F60\u5FC5\u987B\u518D\u4E00\u6B21~~\u4ECE\u8D77\u70B9\u51FA\u53D1.~~\u63095\u7EE7\u7EED.",
			"~~\u952E5:~~\u6536\u8D77/\u653E\u4E0B\u5E06~~\u9762\u5BF9\u6C14\u5019\u4E8B\u4EF6~~\u53EF\u80FD\u5BF9\u8239\u5E06~~\u9020\u6210\u4F24\u5BB3\u6216\u8005~~\u987A\u98CE\u800C\u884C.~~\u4E91\u4F1A\u544A\u8BC9\u4F60~~\u98CE\u7684\u65B9\u5411.~~\u63095\u7EE7\u7EED.",
			"~~\u5E06:~~\u66B4\u98CE\u96E8\u3001\u53F0\u98CE~~\u548C\u65CB\u6DA1\u4F1A\u5BF9\u5E06~~\u9020\u6210\u4F24\u5BB3\u4F46\u662F~~\u4F1A\u589E\u52A0\u901F\u5EA6.~~\u5982\u8FC7\u5B83\u52300\u4E86~~\u4F60\u5C06\u91CD\u65B0\u5F00\u59CB~~\u63095\u7EE7\u7EED.",
			"~~\u7F57\u76D8:~~\u5B83\u4F1A\u544A\u8BC9\u4F60~~\u7EC8\u70B9\u7684\u65B9\u5411~~\u548C\u8DEF\u5728\u54EA.~~\u63095\u7EE7\u7EED.",
			"~~\u901F\u5EA6:~~\u5B83\u4F1A\u544A\u8BC9\u4F60~~\u73B0\u5728\u822A\u901F\u591A\u5C11~~\u63095\u7EE7\u7EED.",
			"~~\u63090\u67E5\u770B\u5730\u56FE~~\u63095\u7EE7\u7EED.",
			"~~\u5F53\u4E8B\u4EF6\u63D0\u793A\u51FA~~\u73B0\u65F6\u6309#\u952E.~~\u63095\u7EE7\u7EED.",
			"~~\u66B4\u98CE\u96E8:~~\u635F\u574F\u5E06\u5E76\u4E14\u4F1A~~\u51CF\u5C11\u4EBA\u6570\u4F46\u662F~~\u589E\u52A0\u901F\u5EA6.~~\u63095:~~\u6536\u8D77\u5E06\u4EE5\u907F\u514D~~\u53D7\u5230\u635F\u574F\uFF0C\u4F46~~\u662F\u4F60\u5C06\u822A\u884C\u7684~~\u5F88\u6162.~~\u63095\u7EE7\u7EED.",
			"~~\u952E2\u548C8:~~\u6839\u636E\u98CE\u5411\u589E\u52A0~~\u6216\u51CF\u5C11\u8239\u901F.~~\u706F\u4EAE\u8BF4\u660E\u4F60\u7684~~\u5E06\u8239\u901F\u5728\u63D0\u5347~~4\u706F\u4EAE\u8BF4\u660E\uFF1A~~\u5168\u901F\u524D\u8FDB.~~\u63095\u7EE7\u7EED.",
			"",
			"",
			"",
			"",
			"",
			"~\u65F6\u95F4\u66F4\u65B0",
			"~\u4F60\u60F3\u8981\u53D1\u9001\u6BD4~~\u8D5B\u7684\u5F97\u5206\u5417?~~\u548C\u522B\u7684\u6C34\u624B\u5728~~www.~~developer.~~example~~\u4E0A\u78B0\u9762",
			"~\u4F60\u7684\u822A\u884C\u5DF2\u7ECF~~\u8FDC\u79BB\u4F60\u7684\u76EE~~\u7684\u5730\uFF0C~~\u8BF7\u63090\u770B\u5730\u56FE~~\u63095\u7EE7\u7EED",
			"xxx",
			"xxx",
			"xxx",
			"xxx",
			"xxx",
			"\u63D0\u793A",
			"~\u9999\u69AD\u4E3D\u820D~~-~~\u6BD4\u6208~~\u5F00\u59CB\u7EC3\u4E60~~\u5B66\u4E60\u5982\u4F55~~\u64CD\u7EB5\u5E06\u8239\u3002~~\u5929\u6C14\u62A5\u544A:~~\u66B4\u98CE\u96E8\u9891\u7E41\u3002~~\u63095\u7EE7\u7EED",
			"~\u5E06\u53D7\u5230\u635F\u5BB3~~\u4F60\u5FC5\u987B\u53BB\u51FA\u53D1\u70B9\u3002~~\u63095\u9000\u51FA",
			"~\u8239\u4F53\u53D7\u5230\u635F\u5BB3~~\u4F60\u5FC5\u987B\u53BB\u51FA\u53D1\u70B9\u3002~~\u63095\u9000\u51FA",
			"\u9020\u8239\u573A",
			"~\u8EAB\u4E3A\u8239\u957F,~~\u4F60\u53EF\u4EE5\u5728\u6BD4\u8D5B~~\u4E4B\u524D\u4E3A\u4F60\u7684\u5E06~~\u8239\u9009\u62E9\u6700\u597D\u7684~~\u90E8\u5206\u548C\u7EC4\u5458\u3002~~\u63095\u7EE7\u7EED\u3002",
			"~\u4FEE\u7406",
			"~\u5728\u8D77\u822A\u4E4B\u524D\u4F60~~\u5FC5\u987B\u4FEE\u7406\u4F60\u5E06~~\u8239\u7684\u8239\u4F53\u548C\u5E06~~\u63095\u7EE7\u7EED\u3002",
			"\u68C0\u67E5\u70B9",
			"\u6BD4\u8D5B\u7528\u65F6",
			"\u6BD4\u8D5B\u7ED3\u675F",
			"~\u80DC\u5229",
			"~\u606D\u559C!~~\u4F60\u5B34\u5F97\u6BD4\u8D5B\u3002~~\u4F60\u662F\u4E16\u754C\u4E0A~~\u6700\u597D\u7684\u6C34\u624B\u3002",
			"\u57FA\u672C\u6A21\u5F0F",
			"\u9AD8\u7EA7\u6A21\u5F0F",
			"\u5FEB\u901F\u6BD4\u8D5B",
			"\u7EE7\u7EED",
			"\u9000\u51FA",
			"~\u4F60\u6210\u529F\u5B8C\u6210~~\u6307\u5BFC\u6A21\u5F0F\u3002~~\u73B0\u5728\u4F60\u51C6\u5907\u597D~~\u8D77\u822A\u5468\u6E38\u4E16\u754C~~\u63095\u7EE7\u7EED\u3002",
			"\u5730\u56FE\u6307\u5357",
			"\u6C99\u6D32",
			"  \u9646\u5730",
			"\u7535\u8111",
			"  \u73A9\u5BB6",
			"\u76EE\u7684\u5730",
			"~~\u6012\u6D77\u60CA\u5E06~~\u793A\u4F8B\u53D1\u884C~~\u5DE5\u4F5C\u5BA4~~\u5BA2\u670D\uFF1A~~000-00000000~~E-MAIL\uFF1A~~service@publisher.example~~http://~~wap.publisher.example~~\u5236\u4F5C~~\u6837\u4F8B\u5F00\u53D1~~\u5DE5\u4F5C\u5BA4~~\u7F51\u5740\uFF1A~~www.developer.example",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x",
			"x", "\u7ED3\u675F",
			"\u518D\u8BD5\u4E00\u6B21!~~\u4F60\u6CA1\u6709\u8D62\u5F97\u6BD4\u8D5B~~\u4F46\u662F\u4F60\u8FD8\u6709\u673A\u4F1A.",
			"\u8F93\u5165\u4F60\u7684\u540D\u5B57: ",
			"0123456789~~abcdefghij~~klmnopqrst~~uvwxyz_<&",
			"\u53D1\u9001\u5F97\u5206?~~\u662F \u4E0D",
			"\u666E\u901A\u6A21\u5F0F",
			"\u9AD8\u7EA7\u6A21\u5F0F",
			"\u4E0B\u8F7D",
			"\u8FDB\u5165\u5BC6\u7801:",
			"\u786E\u8ba4" };

	// Order of glyphs in the bitmap font sheets
	public static final char[] glyphMap = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', '\uFFFD',
			'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '_', '<', '&', '.',
			',', ';', ':', '-', '(', ')', '[', ']', '#', '@', '/', '*', '+', '-', '=', '\uFFFD',
			'?', '{', '}', '<', '>', '!', '\uFFFD', '%', '&', '\"', 'a', 'e', 'i', 'o', 'u',
			'\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD', '\uFFFD' };

	/**
	 * Sheet that drawGlyphRun copies cells from; drawAlignedText sets it to bigFont or smallFont
	 * on every call.
	 */
	private static Image activeFont;

	private static Image bigFont;

	private static Image smallFont;

	/**
	 * How many glyphMap entries are searched for a character: 38 for the big sheet and 60 for the
	 * small one. Characters whose glyph lies past the limit are not drawn.
	 */
	private static int glyphLimit;

	/**
	 * Cells per row in the active sheet, used to turn a glyph index into a cell column and row.
	 */
	private static int glyphColumns;

	private static int glyphWidth;

	/**
	 * Cell height, also used as the row step in drawAlignedText.
	 */
	private static int glyphHeight;

	/**
	 * textLength and textChars hold the lowercased text from the latest drawAlignedText call;
	 * drawGlyphRun reads characters from them by index.
	 */
	private static int textLength;

	private static char[] textChars;

	/**
	 * clipLeft to clipBottom hold the caller's clip as edges rather than a size, saved before
	 * per-glyph clipping changes it and restored afterwards.
	 */
	private static int clipLeft;

	private static int clipTop;

	private static int clipRight;

	private static int clipBottom;

	/**
	 * Set when a '$' is met and cleared once its extra stroke has been drawn; loadImages also
	 * clears it.
	 */
	private static boolean highlightPending;

	/**
	 * Icons drawn by drawIconLines, one per entry of codes at the same index.
	 */
	public static Image[] images;
	/**
	 * Icon lookup keys: drawIconLines compares its code argument against these by value, and the
	 * position of the match picks the image. For example, code 'a' (97) matches index 1, which
	 * selects the image loaded from "/1.png".
	 */
	public static byte[] codes = {'\u001f', 'a', ' ', '!', '\"', '#', '\'', '/', ')', '*', '^', '_', '+', ',', '-', '.', 'b'};

	/**
	 * Plain array lookup, so an index outside the table throws ArrayIndexOutOfBoundsException.
	 */
	public static String getString(int index) {
		return textTable[index];
	}

	/**
	 * The 17 icons load as "/0.png" to "/16.png", and only while images is still null. Both font
	 * sheets reload on every call. A missing resource makes createImage throw, and that goes to
	 * the caller.
	 */
	public static void loadImages() throws Exception {
		if (images == null) {
			images = new Image[codes.length];
			for (byte i = 0; i < images.length; i = (byte) (i + 1)) {
				images[i] = Image.createImage("/" + i + ".png");
			}
		}

		bigFont = Image.createImage("/FontBig.png");
		smallFont = Image.createImage("/FontSmall.png");
		highlightPending = false;
	}

	/**
	 * Draws a table entry in white with the device font, one centred row per '~'-separated part.
	 */
	public static void drawTableText(Graphics graphics, int x, int y, int code) {
		graphics.setColor(16777215);
		drawLines(graphics, x, y, getString(code));
	}

	/**
	 * For each '~'-separated part it draws the icon that matches code, so the text itself shows
	 * only when the lookup fails. If code matches no entry, j ends at codes.length and images[j]
	 * throws; if images has not been loaded, the access throws too. Either way the catch draws the
	 * row as text.
	 */
	public static void drawIconLines(Graphics graphics, int x, int y, String text, int code) {
		byte j;
		// 16777215 is 0xFFFFFF, white.
		graphics.setColor(16777215);
		int lineIndex = 0;
		int start = 0;

		String line;
		int end;
		do {
			// indexOf from start finds the next separator. When none is left, the rest of the
			// string is the final row and end = -1 stops the loop after it.
			if ((end = text.indexOf('~', start)) != -1) {
				line = text.substring(start, end);
				start = end + 1;
			} else {
				line = text.substring(start);
			}
			j = 0;
			try {
				while (j < codes.length && code != codes[j]) {
					j++;
				}
				// x is the horizontal centre of the icon.
				graphics.drawImage(images[j], x, y + lineIndex * 15, Graphics.HCENTER | Graphics.TOP);
			} catch (RuntimeException ex) {
				// No icon for this code: fall back to plain text
				graphics.drawString(line, x, y + lineIndex * 13, Graphics.HCENTER | Graphics.TOP);
			}
			// Icon rows are 15 px apart and fallback text rows 13 px, so a block that mixes both
			// does not line up.
			lineIndex++;
		} while (end != -1);
	}

	/**
	 * Splits on '~' and draws each part centred at x with the current font, 13 px apart. With
	 * "a~~b", rows go at y, y+13 (empty) and y+26, so "~~" leaves a blank row.
	 */
	public static void drawLines(Graphics graphics, int x, int y, String text) {
		graphics.setColor(16777215);
		int lineIndex = 0;
		int start = 0;

		String line;
		int end;
		do {
			if ((end = text.indexOf('~', start)) != -1) {
				line = text.substring(start, end);
				start = end + 1;
			} else {
				line = text.substring(start);
			}
			graphics.drawString(line, x, y + lineIndex * 13, Graphics.HCENTER | Graphics.TOP);
			lineIndex++;
		} while (end != -1);
	}

	/**
	 * Draws with the bitmap sheets. fontSize 0 picks the big 9x9 sheet and anything else the small
	 * 5x6 one. horizontalAlign 4 centres rows on x, 1 ends them at x, and other values start them
	 * at x. verticalAlign 4 centres the block on y, 3 ends it at y, and others start it at y. Null
	 * or empty text draws nothing.
	 */
	public static void drawAlignedText(Graphics graphics, int x, int y, int horizontalAlign, int verticalAlign, int fontSize, String text) {
		if (text == null || text.length() == 0) {
			return;
		}

		// Lowercased because the sheets contain only lowercase letters, so "ABC" draws with the
		// same cells as "abc".
		textChars = text.toLowerCase().toCharArray();
		textLength = textChars.length;

		int lineHeight;
		if (fontSize == 0) {
			activeFont = bigFont;
			glyphLimit = 38;
			glyphColumns = 8;
			glyphWidth = 9;
			lineHeight = 9;
		} else {
			activeFont = smallFont;
			glyphLimit = 60;
			glyphColumns = 10;
			glyphWidth = 5;
			lineHeight = 6;
		}

		glyphHeight = lineHeight;
		clipLeft = graphics.getClipX();
		clipTop = graphics.getClipY();
		clipRight = clipLeft + graphics.getClipWidth();
		clipBottom = clipTop + graphics.getClipHeight();
		int top = y;

		// Rows are counted as one per '~' plus one for the last character. "a~~b" gives 3,
		// matching its three rows (a, blank, b). With the big font and verticalAlign 4, top moves
		// up by 3*9/2 = 13.
		if (verticalAlign == 4 || verticalAlign == 3) {
			int segments = 0;
			for (int charIndex = 0; charIndex < textLength; charIndex++) {
				if (textChars[charIndex] == '~' || charIndex == textLength - 1) {
					segments++;
				}
			}
			if (verticalAlign == 4) {
				top -= segments * glyphHeight / 2;
			} else if (verticalAlign == 3) {
				top -= segments * glyphHeight;
			}
		}

		int done = 0;
		int pos = 0;
		// Rows stop once top passes the bottom of the clip, so text below the visible area is not
		// walked.
		while (top <= clipBottom) {
			int len = 0;
			// Counts characters up to the next '~'. If the string ends first, done ends the outer
			// loop after this row. For "ab", len reaches 2 at the end of the string and done
			// becomes 1.
			while (textChars[pos + len] != '~') {
				len++;
				if (pos + len >= textLength) {
					done = 1;
					break;
				}
			}
			// An empty row, from "~~" or a leading '~', draws nothing but still takes a row of
			// height below.
			if (len > 0) {
				int lineX = x;
				if (horizontalAlign == 4) {
					// Each character advances glyphWidth + 1. With the big font, "abc" centred at
					// x = 100 starts at 100 - 3*10/2 = 85.
					lineX -= len * (glyphWidth + 1) / 2;
				} else if (horizontalAlign == 1) {
					lineX -= len * (glyphWidth + 1);
				}
				drawGlyphRun(graphics, lineX, top, pos, len);
			}
			// Steps past the row and its '~'. The pos check below also ends the loop when the text
			// ends exactly on a '~'.
			pos += len + 1;
			top += glyphHeight;
			if (done != 0 || pos >= textLength) {
				break;
			}
		}
		// drawGlyphRun leaves the clip set to the last glyph cell or to the full screen, so the
		// caller's saved clip is put back here.
		graphics.setClip(clipLeft, clipTop, clipRight - clipLeft, clipBottom - clipTop);
	}

	/**
	 * Draws count characters from textChars, starting at start, as sheet cells left to right from
	 * (x, y). The sheet is clipped to each cell and intersected with the saved clip.
	 */
	private static void drawGlyphRun(Graphics graphics, int x, int y, int start, int count) {
		// The whole row is skipped when it lies entirely above or below the saved clip.
		if (y >= clipBottom || y + glyphHeight <= clipTop) {
			return;
		}

		for (int index = start; index < start + count; index++) {
			// Once a glyph would start at or past the right edge, the rest of the row cannot be
			// visible.
			if (x >= clipRight) {
				return;
			}

			char ch = textChars[index];
			// Spaces and glyphs fully left of the clip only move x on.
			if (x + glyphWidth <= clipLeft || ch == ' ') {
				x += glyphWidth + 1;
				continue;
			}

			// Linear search of glyphMap up to glyphLimit. The first match wins, so a later
			// duplicate entry is not used. A character with no match is not drawn and does not
			// move x.
			int glyph = 0;
			do {
				// '$' is drawn as 's' with an extra vertical stroke
				if (ch == '$') {
					ch = 's';
					highlightPending = true;
				}

				if (ch == glyphMap[glyph]) {
					// Cell origin in the sheet from the glyph index. With the big font, 'd' is
					// index 13, so cellX = 13 % 8 * 9 = 45 and cellY = 13 / 8 * 9 = 9.
					int cellX = glyph % glyphColumns * glyphWidth;
					int cellY = glyph / glyphColumns * glyphHeight;
					int clipX = x;
					int clipW = glyphWidth;
					int clipY = y;
					int clipH = glyphHeight;

					// Shrinks the cell rectangle to the saved clip on each side, so a glyph cut by
					// the clip edge shows only its visible part.
					if (clipX < clipLeft) {
						clipW -= clipLeft - clipX;
						clipX = clipLeft;
					}
					if (clipX + clipW > clipRight) {
						clipW -= clipX + clipW - clipRight;
					}
					if (clipY < clipTop) {
						clipH -= clipTop - clipY;
						clipY = clipTop;
					}
					if (clipY + clipH > clipBottom) {
						clipH -= clipY + clipH - clipBottom;
					}

					graphics.setClip(clipX, clipY, clipW, clipH);
					// The whole sheet is shifted so the chosen cell lands at (x, y).
					graphics.drawImage(activeFont, x - cellX, y - cellY, Graphics.TOP | Graphics.LEFT);
					// After the 's' cell, the clip is opened to the full GameCanvas size so that
					// the stroke, which starts one pixel above the cell and runs 8 px down at x +
					// 2, is not cut. The next glyph sets its own clip again.
					if (highlightPending) {
						graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
						graphics.setColor(216, 250, 252);
						graphics.drawLine(clipX + 2, clipY - 1, clipX + 2, clipY + 6);
						highlightPending = false;
					}
					// break leaves the search once the glyph is drawn; x moves on only for
					// characters that were found.
					x += glyphWidth + 1;
					break;
				}

				glyph++;
			} while (glyph < glyphLimit);
		}
	}
}
