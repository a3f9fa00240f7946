/*
 * Builds a fixed-height white card that shows a service agreement: a title, a larger subtitle, the
 * full agreement text and a back button, stacked top to bottom. The constructor stores the owner
 * and context, then runs buildLayout. buildLayout creates each child view, gives ids to the views
 * that others are placed below, and nests them all in one RelativeLayout added to this
 * BaseScrollView subclass. Back-button clicks are handed to a DismissClickListener built around
 * this view. The error hooks are empty, and the measure and layout overrides only call the base
 * class.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Keeps each child view in a field so buildLayout can chain them with RelativeLayout rules; owner
 * is set once and cannot be reassigned.
 */
class UserAgreementView extends BaseScrollView {
	final DialogHolder owner;
	/**
	 * Same Context that is passed to super; buildLayout takes it as a parameter and does not read
	 * this field.
	 */
	private Context context = null;
	
	/**
	 * Wrapper that holds only the title, so the title can be centered inside it while the subtitle
	 * is placed below the wrapper's id.
	 */
	private RelativeLayout contentContainer;
    private TextView titleView;
	private TextView subtitleView;
	private TextView bodyView;
	private Button backButton;

    /**
     * super(context) must come first, so the fields are assigned only after the base view exists.
     */
    public UserAgreementView(DialogHolder owner,Context context) {
        super(context);
		this.owner = owner;
        this.context = context;
		
		// Runs last so owner and context are already assigned by the time the back button's
		// listener receives this.
		buildLayout(context);
    }

    /**
     * Empty because the card shows only fixed text and has no error area.
     */
    @Override
    public void clearError() {
    }

    /**
     * Ignores errorMessage; nothing on this card displays it.
     */
    @Override
    public void showError(String errorMessage) {
    }
    
    private MessageCallback listener = null;
    
    /**
     * Replaces any earlier callback; passing null leaves no callback stored.
     */
    public void setListener(MessageCallback listener) {
    	this.listener = listener;
    }
    
    /**
     * Creates the views, assigns ids, then attaches them. The ids must be set before any
     * addRule(BELOW, getId()) call, or the rule would point at View.NO_ID and the views would
     * overlap.
     */
    private void buildLayout(Context context) {
        this.contentContainer = new RelativeLayout(context);

		this.titleView = new TextView(context);
		// Same opaque blue as the back button text, so the heading and the action match.
		titleView.setTextColor(Color.parseColor("#12aaea"));
        // setTextSize(float) takes sp units, so the title is 20sp, the subtitle 28sp and the body
        // 13sp.
        titleView.setTextSize(20);
        titleView.setText("云帆软件许可服务协议");
	
		this.subtitleView = new TextView(context);
		subtitleView.setText("云帆平台用户服务协议");
		subtitleView.setTextSize(28);
		subtitleView.setTextColor(Color.parseColor("#808080"));
	
		this.bodyView = new TextView(context);
		// The agreement is one concatenated literal with a newline after each heading and clause,
		// so every clause starts on its own line inside a single TextView.
		bodyView.setText("欢迎使用云帆！\n" +
			"您（即云帆用户，以下简称“用户”）在使用云帆平台（以下简称“本平台”）之前，请务必仔细阅读《云帆平台用户服务协议》（以下简称“本协议”），充分理解各条款内容。\n" +
			"一、接受条款\n" +
			"1.1云帆团队（以下简称“云帆”）根据本协议为用户提供服务，并且有权在必要时修改本协议条款。更新后的协议条款一经公布即代替原协议条款，恕不另行通知，用户可在本平台最新版本中查阅相关协议条款。本协议条款变更后，如用户继续使用本平台即视为用户已接受修改后的协议。如用户不接受修改后的协议，应当停止使用本平台所提供的所有服务。\n" +
			"1.2请用户审慎选择接受或不接受本协议。除非用户接受本协议所有条款，否则用户无权浏览、或使用本平台及相关服务。用户的浏览、下载、安装、使用、注册账号、登录等行为即视为用户已阅读并同意本协议的约束。\n" +
			"1.3如果用户未满18周岁，请在法定监护人的陪同下阅读本协议，并特别注意未成年人使用条款及健康游戏忠告。\n" +
			"二、服务说明\n" +
			"2.1经由本平台所服务而发布、上传的游戏、文字、资讯、资料、音乐、照片、图形、视讯、信息或其它资料（以下简称“内容 ”），均由内容提供者授权提供、上传并承担责任。本平台仅为内容提供者提供信息网络存储空间。内容中的具体服务均由内容提供者提供、管理和控制，本平台无法进行修改、编辑或干预。\n" +
			"2.2 本平台对用户提供平台服务，包括但不限于授权用户通过其账号进行在线游戏、下载和使用游戏、即时通讯、添加好友、加入小组、发布评论。云帆可以对其提供的所有服务予以变更、增加或强化，包括所推出的新功能，均适用本服务协议。\n" +
			"2.3用户了解并同意，云帆仅依其当前所呈现状况向用户提供服务，对于任何用户信息或个人化设定之时效、删除、传递错误、未予储存或其他任何问题，云帆均不承担任何责任。同时云帆保留不经事先通知由于维护、升级或其他目的而暂停、修改或中断本服务任何部分的权利。\n" +
			"2.4用户需要自行负担个人上网或第三方（包括但不限于电信或移动通信提供商）收取的通讯费、信息费等有关费用。\n" +
			"2.5鉴于网络服务的特殊性，用户同意云帆有权不经事先通知，随时变更、中断或终止部分或全部的网络服务（包括收费网络服务）。云帆不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。\n" +
			"2.6云帆需要定期或不定期地对提供网络服务的平台或相关的设备进行检修或者维护，如因此类情况而造成网络服务（包括收费网络服务）在合理时间内的中断，云帆无需为此承担任何责任。云帆保留不经事先通知为维护、升级或其它目的暂停本服务任何部分的权利。\n" +
			"2.7用户明确同意其使用云帆网络服务所存在的风险将完全由其自己承担。用户理解并接受通过云帆服务取得的任何内容取决于用户自己，并由其承担系统受损、资料丢失以及其它任何风险。\n" +
			"2.8云帆有权于任何时间暂时或永久修改或终止本服务（或其任何部分），而无论其通知与否，云帆对用户和任何第三人均无需承担任何责任。\n" +
			"三、用户账户、密码及安全\n" +
			"3.1云帆账号（即云帆用户ID）的所有权归云帆，用户完成注册申请手续后，获得云帆账号的使用权。用户应提供真实、及时、详尽及准确的本人个人资料，并不断更新注册资料。用户所提交的个人资料将被作为注册资料。\n" +
			"3.2用户注册云帆账号时应依法进行实名认证并按提交本人真实信息作为注册资料，包括但不限于真实姓名、身份证号码、邮箱账号、QQ账号及常用登录地区等信息。\n" +
			"用户应充分知悉和理解，云帆将用户进行实名认证和提交的注册资料作为判断云帆账号使用权归属及账号实际使用人的极为重要的依据。因此，用户应以其真实身份注册成为云帆的用户，并保证所提交的注册资料系其本人信息且真实、完整、有效，并依据法律规定对所提交的注册资料承担相应的法律责任。如用户拒绝进行实名认证或提交虚假、不完整或已失效的注册资料的，云帆将无法判断和处理云帆账户使用权纠纷及与此相关的问题，由此产生的不利后果及损失将由用户自行承担，云帆不负任何责任。\n" +
			"3.3经注册获得云帆账号的使用权后，用户如需修改已提交的注册资料的，在用户提供真实、充分且有效的资料后，云帆将及时、有效地为用户提供该项服务。\n" +
			"3.4云帆有权审查用户提交的注册资料是否真实、有效，并将积极地采取技术与管理等合理措施保障用户的账号安全。成功注册后，用户可使用注册的账户和密码。用户应注意妥善保管其账号及密码，并正确、合法、安全地使用账号及密码。为保障用户的信息及账户安全，云帆提醒用户切勿向第三方泄露或转让其账号密码，用户将自行承担因其未妥善保管账户和密码而导致账户被盗或产生任何损失或损害的后果，云帆不承担任何责任，如因此对云帆或第三方造成损害的，用户应依法承担责任。\n" +
			"3.5用户充分知悉并同意，用户对其注册账号下的发生所有行为和事件承担全部法律责任，云帆不承担任何补充或连带法律责任。\n" +
			"3.6用户注册的账号如遭到未获授权的使用或者发生其它任何安全问题时，用户应立即通知云帆，并有权要求云帆采取措施暂停该账号的登录和使用，具体遵循以下规则：\n" +
			"1）如用户要求云帆采取措施暂停账号的登录和使用的，用户应提供与账号注册资料相一致的信息及资料；\n" +
			"2）云帆对用户提供的信息及资料核查无误的，将及时采取措施暂停该账号的登录和使用，如云帆未及时采取措施而导致损失扩大的，就损失扩大的部分，云帆将依法承担法律责任；\n" +
			"3）用户拒绝提供与账号注册资料相一致的信息及资料或提供的信息及资料与注册资料不一致的，云帆有权拒绝用户暂停账号的登录和使用的要求。\n" +
			"3.7为维护用户合法权益或根据有关行政机关和司法机关的要求，在用户向云帆提供与账号注册资料相一致的信息及资料时，云帆可提供账号注册人证明、原始注册信息等必要的协助和支持。\n" +
			"四、隐私声明\n" +
			"4.1云帆非常重视对用户的个人隐私保护，有时候云帆需要收集某些数据才能为用户提供用户请求的服务，本隐私声明（以下称“本声明”）将告知用户及解释具体情况下的数据收集和使用情况。本声明适用于云帆的所有相关服务，随着云帆服务范围的扩大，隐私声明的内容可由云帆随时更新，且不必另行通知。更新后的隐私声明一经公布即有效代替原来的隐私声明。\n" +
			"4.2云帆根据本协议要求用户在注册过程中提供与个人身份有关的信息资料时，已事先以明确而易见的方式向用户公开本隐私声明，说明云帆对隐私权的保护政策和对个人信息的利用政策。云帆严格保护用户个人信息的安全，并使用各种安全技术和程序来保护用户的个人信息不被未经授权的访问、使用或泄露。\n" +
			"4.3未经用户的许可，云帆不会向任何第三方提供、公开或共享用户的个人身份信息，但下列情况除外：\n" +
			"1）事先获得用户或用户的监护人的授权；\n" +
			"2）用户使用共享功能；\n" +
			"3）满足法律或行政法规的明文规定，或者符合本平台适用的法律程序；\n" +
			"4）符合本平台相关服务条款、软件许可使用协议的约定；\n" +
			"5）保护云帆的权利或财产；\n" +
			"6）在紧急情况下保护云帆员工、云帆平台或服务的用户或大众的个人安全；\n" +
			"7）应用户的监护人的合法要求而提供用户的个人身份信息。\n" +
			"4.4云帆可能会与第三方合作向用户提供相关的服务，在此情况下，如该第三方同意承担与云帆同等的保护用户隐私的责任，则云帆有权在为用户提供服务的合理范围内将用户的注册资料等提供给该第三方。\n" +
			"4.5在不透露单个用户隐私资料的前提下，云帆有权对整个用户的数据库进行分析并对用户数据库进行商业上的利用。\n" +
			"4.6云帆非常重视对未成年人个人信息的保护。若用户是18周岁以下的未成年人，在使用云帆服务前，应事先取得用户家长或法定监护人的书面同意。\n" +
			"五、服务的中止和终止\n" +
			"5.1云帆可能会随时根据实际情况中断一项或多项网络服务。若用户不同意云帆服务的中断，可以行使如下权利：\n" +
			"1）停止使用云帆提供的服务。\n" +
			"2）告知云帆停止对该用户提供服务。\n" +
			"中断用户服务后，用户使用网络服务的权利马上中止。\n" +
			"5.2 用户在接受云帆服务时发布违法信息、严重违背社会公德、以及实施其他违反法律法规或侵犯第三方合法权益的行为，云帆有权立即终止对用户提供服务。\n" +
			"5.3 用户未进行实名认证或提供虚假、不完整或已失效的注册资料的，云帆有权中止对用户提供全部或部分服务；云帆采取中止措施应当通知用户并告知用户修正或采取补救措施的合理期限。用户在该期限内进行实名认证且提供真实、完整及有效的注册资料的，云帆将及时恢复对用户的服务；用户未在该期限内修正或采取补救措施的，云帆有权终止对用户提供服务。\n" +
			"5.4 云帆根据本条约定中止或终止对用户提供部分或全部服务的，用户将自行承担由此产生的损失。\n" +
			"5.5云帆根据本条约定中止或终止对用户提供部分或全部服务的，云帆依法承担举证责任。\n" +
			"六、网络服务内容的合法权益\n" +
			"6.1云帆平台的所有内容受版权、商标及其他法律的保护。因此，用户只能在云帆和内容提供者授权下才能使用这些内容，而不能擅自复制、改造上述内容、或创造与内容有关的派生产品。\n" +
			"6.2云帆所有的文章版权归原文作者享有，任何人需要转载云帆的文章、视频等信息，必须征得原文作者。\n" +
			"七、知识产权条款\n" +
			"7.1用户之间因使用云帆而产生或可能产生的任何纠纷及损失，由用户自行解决并承担相应的责任，与云帆团队无关。\n" +
			"7.2用户应保证享有其在云帆平台发表的任何内容的著作权或就发表的任何内容已取得合法授权，用户在云帆发表内容即视为许可云帆在全世界范围内免费地、永久性地、不可撤销地、可分许可地和非独家的使用内容的权利，包括但不限于：复制权、发行权、出租权、展览权、表演权、放映权、广播权、信息网络传播权、摄制权、改编权、翻译权、汇编权以及《著作权法》规定的由著作权人享有的其他著作财产权利。\n" +
			"7.3用户发表内容如存在违反法律法规、侵犯第三方合法权益或违反本协议条款的，云帆有权予以删除，并保留移交司法机关处理的权利。\n" +
			"7.4若权利人（个人或单位）认为用户发表的内容或内容提供者提供的内容侵犯其享有的著作权等权利的，请权利人根据《信息网络传播权保护条例》的规定，及时向云帆联系并提供详实的举证材料：\n" +
			"请注意：如果权利通知的陈述失实，权利通知提交者将承担对由此造成的全部法律责任（包括但不限于赔偿各种费用及律师费）。如果不确定网络上可获取的资料是否侵犯了其知识产权和其他合法权益，云帆建议该个人或单位首先咨询专业人士。\n" +
			"为了云帆有效处理上述个人或单位的权利通知，请使用以下格式（包括各条款的序号）：\n" +
			"1）权利人对涉嫌侵权内容拥有知识产权或其他合法权益和/或依法可以行使知识产权或其他合法权益的权属证明。\n" +
			"2）请充分、明确地描述被侵犯了知识产权或其他合法权益的情况并请提供涉嫌侵权的第三方网址（如果有）。\n" +
			"3）请指明涉嫌侵权网页的哪些内容侵犯了第2项中列明的权利。\n" +
			"4）请提供权利人具体的联络信息，包括姓名、身份证或护照复印件（对自然人）、单位登记证明复印件（对单位）、通信地址、电话号码、传真和电子邮件。\n" +
			"5）请提供涉嫌侵权内容在信息网络上的位置。\n" +
			"6）请在权利通知中加入如下关于通知内容真实性的声明： “我保证，本通知中所述信息是充分、真实、准确的，如果本权利通知内容不完全属实，本人将承担由此产生的一切法律责任”\n" +
			"7）请权利人签署该文件，如果权利人是依法成立的机构或组织，请加盖公章。\n" +
			"\n" +
			"八、使用条件及责任限制\n" +
			"云帆提请用户注意本条款项下免除或限制云帆责任的条款，云帆已对有关条款予以充分说明。用户同意对本条款内容的理解不存在异议。\n" +
			"8.1根据有关法律法规，云帆在此郑重提请用户注意，云帆平台的内容均由内容提供者上传、发布并承担责任。云帆仅为用户提供信息网络存储空间，无法控制经由本服务传送之内容，因此不保证内容的正确性、完整性或品质，亦不对内容的合法性、安全性、真实性和适用性承担任何责任。内容中的具体服务均由内容提供者提供、管理和控制，本平台无法进行修改、编辑或干预；因内容提供者修改、暂停或终止部分或全部内容服务而产生的问题或导致的用户损失，云帆不承担任何责任。\n" +
			"8.2在任何情况下，云帆不为内容提供者上传、发布的内容负责，但云帆有权在法律法规规定的或在发生紧急情况为避免损失的情形下停止传送前述内容并采取相应行动，包括但不限于暂停用户使用本服务的全部或部分，保存有关记录，并向有关机关报告。\n" +
			"8.3因云帆定期或不定期地对本平台或相关的设备进行检修维护、不可抗力或其他云帆无法控制的原因而造成本平台的部分或全部服务（包括收费网络服务）的中断、中止或终止，云帆不承担任何责任。\n" +
			"8.4如因不可抗力或其他云帆无法控制的原因使本平台崩溃或无法正常使用导致网上交易无法完成或丢失有关的信息、记录等，云帆不承担任何责任。但是云帆会尽可能合理地协助处理善后事宜，并努力使用户免受经济损失。\n" +
			"8.5在国家法律法规所允许的限度内，云帆对于因使用本平台服务而引起的或与之有关的任何直接的、间接的、特殊的、附带的、后果性的或惩罚性的损害，或任何其它性质的损害，云帆、云帆的董事、管理人员、雇员、代理或其它代表在任何情况下都不承担责任。\n" +
			"8.6用户在云帆平台发布或发表的内容仅代表其个人的观点和立场，并不代表云帆的观点和立场。\n" +
			"8.7用户在使用云帆平台网络服务时，必须遵守中华人民共和国相关法律法规的规定，用户同意将不会利用本平台服务进行任何违法或不正当的活动，包括但不限于下列行为∶\n" +
			"上载、展示、张贴、传播或以其它方式传送含有下列内容之一的信息：\n" +
			"1）反对宪法所确定的基本原则的；\n" +
			"2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
			"3）损害国家荣誉和利益的；\n" +
			"4）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
			"5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
			"6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
			"7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
			"8）侮辱或者诽谤他人，侵害他人合法权利的；\n" +
			"9）含有虚假、有害、胁迫、侵害他人隐私、骚扰、侵害、中伤、粗俗、猥亵、或其它道德上令人反感的内容；\n" +
			"10）含有中国法律、法规、规章、条例以及任何具有法律效力之规范所限制或禁止的其它内容的。或以任何方式危害他人的合法权益。\n" +
			"8.8用户违反本协议或相关的服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户同意赔偿云帆与合作公司、关联公司，并使之免受损害。对此，云帆有权视用户的行为性质，采取包括但不限于删除用户发布信息内容、暂停使用许可、终止服务、限制使用、回收账号、追究法律责任等措施。同时，云帆会视司法部门的要求，协助调查。\n" +
			"九、未成年人使用条款及健康游戏忠告\n" +
			"9.1未成年人用户必须遵守全国青少年网络文明公约：\n" +
			"要善于网上学习，不浏览不良信息；要诚实友好交流，不侮辱欺诈他人；要增强自护意识，不随意约会网友；要维护网络安全，不破坏网络秩序；要有益身心健康，不沉溺虚拟时空。\n" +
			"9.2根据国家新闻出版总署关于健康游戏的忠告，云帆提醒用户：抵制不良游戏，拒绝盗版游戏；注意自我保护，谨防受骗上当；适度游戏益脑，沉迷游戏伤身。\n" +
			"十、法律管辖和适用\n" +
			"10.1本协议签订地为中华人民共和国上海市徐汇区。\n" +
			"10.2 云帆未能行使或执行本协议中的任何权利本协议的订立、执行和解释及争议的解决均应适用中华人民共和国法律。\n" +
			"10.3 如发生本协议条款与国家法律相抵触时，则这些条款将完全按法律规定重新解释，而其它合法条款则依旧保持对用户产生法律效力和影响。\n" +
			"10.4本协议的规定是可分割的，如本协议任何规定被裁定为无效或不可执行，该规定可被删除而其余条款应予以执行。\n" +
			"10.5如双方就本协议内容或其执行发生任何争议，双方应尽力友好协商解决；协商不成时，双方同意将纠纷或争议提交至本协议签订地有管辖权的人民法院管辖。\n" +
			"云帆在法律允许的范围内对本协议保留最终解释权利。");
		bodyView.setTextColor(Color.parseColor("#bebebe"));
        // The line height is multiplied by 1.2, and then the pixel value ViewUtils.dpToPx returns
        // for 1.5 is added as extra spacing.
        bodyView.setLineSpacing(ViewUtils.dpToPx(context, 1.5f), 1.2f);
        bodyView.setTextSize(13);
	
        this.backButton = new Button(context);
		backButton.setTextColor(Color.parseColor("#12aaea"));
        backButton.setGravity(Gravity.CENTER);
		// Removing the default button background leaves only the blue text visible, so the button
		// looks like a link.
		backButton.setBackground(null);
        backButton.setTextSize(20);
		backButton.setText("返回");
	
		// Only the views that another view is placed below need ids; titleView has none because no
		// rule refers to it.
		subtitleView.setId(ViewUtils.generateViewId());
		bodyView.setId(ViewUtils.generateViewId());
		backButton.setId(ViewUtils.generateViewId());
        contentContainer.setId(ViewUtils.generateViewId());

        // The card's own size: full parent width and a fixed 400dp height, whatever the length of
        // the agreement text.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(context, 400)
        );
        // Adds 5dp above and 10dp below the card and no side margins; these take effect only if
        // the parent honours margin params.
        rootParams.setMargins(0, ViewUtils.dpToPx(context, 5), 0, ViewUtils.dpToPx(context, 10));
        this.setLayoutParams(rootParams);
        // White background from ViewUtils with the value 12 passed to it, applied to this view
        // itself rather than to the inner layout.
        this.setBackground(ViewUtils.createRoundedBackground("#FFFFFF", 12));

        // Single child of this view that holds every row; rl makes it full width and only as tall
        // as its content.
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Params for contentContainer; they carry no relative rules, so the container sits at the
        // top of layout.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Alpha 00 makes this red fully transparent, so the card's white background shows through
        // behind the title.
        this.contentContainer.setBackgroundColor(Color.parseColor("#00FF0000"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Centers the title inside its wrapper, which is full width, so the title appears
        // horizontally centered on the card.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These margins are passed as raw pixels, while the other margins in this method go
        // through ViewUtils.dpToPx.
        titleParams.setMargins(5, 20, 5, 20);
		contentContainer.addView(titleView, titleParams);

		// The title wrapper is the first row; the next three rows are placed below it in turn by
		// id.
		layout.addView(contentContainer, fl);
		
		RelativeLayout.LayoutParams subPar = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
		// Places the subtitle under the title wrapper; this depends on the id assigned to
		// contentContainer above.
		subPar.addRule(RelativeLayout.BELOW, contentContainer.getId());
        subPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 10dp margins on three sides and 20dp at the bottom separate the subtitle from the body
        // text.
        subPar.setMargins(
			ViewUtils.dpToPx(context, 10),
			ViewUtils.dpToPx(context, 10),
			ViewUtils.dpToPx(context, 10),
			ViewUtils.dpToPx(context, 20)
        );
        layout.addView(subtitleView, subPar);
		
		RelativeLayout.LayoutParams bdPar = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
		// Places the body under the subtitle; if the subtitle had no id, the body would sit at the
		// top and overlap the title.
		bdPar.addRule(RelativeLayout.BELOW, subtitleView.getId());
        bdPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Same 10/10/10/20dp margins as the subtitle, so both text blocks line up at the same
        // inset.
        bdPar.setMargins(
            ViewUtils.dpToPx(context, 10),
			ViewUtils.dpToPx(context, 10),
			ViewUtils.dpToPx(context, 10),
			ViewUtils.dpToPx(context, 20)
        );
        layout.addView(bodyView, bdPar);

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The button comes last, after the whole agreement text, so it shows only once the reader
        // reaches the end.
        btnParams.addRule(RelativeLayout.BELOW, bodyView.getId());
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Only vertical margins: 10dp above the button and 15dp below it, at the bottom of the
		// card.
		btnParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 15));
        // The listener gets this view rather than the button, so the click handler can act on the
        // card as a whole.
        backButton.setOnClickListener(new DismissClickListener(this));
        layout.addView(backButton, btnParams);

        // Attaching the inner layout last means every child and rule is complete before this view
        // holds it.
        this.addView(layout, rl);
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Delegates unchanged to the base class; children are positioned by the RelativeLayout
		// rules set in buildLayout.
		super.onLayout(changed, l, t, r, b);
	} 
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Delegates unchanged to the base class; the fixed 400dp height comes from the layout
		// params set in buildLayout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	} 
}
