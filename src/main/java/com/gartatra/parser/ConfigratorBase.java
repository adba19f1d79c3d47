/*
 * Registers the full mapping from XML element patterns to the Action objects that build view items
 * during parsing. A pattern is either a bare element name or an element with a type attribute
 * predicate, optionally followed by slash-separated child names, so the same child name can be
 * handled differently under different parents. Each rule gets its own new Action instance, and one
 * Action class can serve several patterns.
 */
package com.gartatra.parser;

public class ConfigratorBase {

    /**
     * Keeps no state of its own; calling it again repeats every addRule call on the given store.
     */
    public void addInstanceRules(RuleStore rs) {

        // These rules key on the type attribute of a tag element, so a tag with type="print"
        // reaches PrintAction.
        rs.addRule(new Pattern("tag[@type='print']"), new PrintAction());
        rs.addRule(new Pattern("tag[@type='verification']"), new VerificationAction());
        rs.addRule(new Pattern("tag[@type='message']"), new MessageTagAction());
        rs.addRule(new Pattern("tag[@type='table']"), new TableMessageAction());

        rs.addRule(new Pattern("tag[@type='link']"), new LinkTagAction());
        rs.addRule(new Pattern("tag[@type='text']"), new TextTagAction());
        rs.addRule(new Pattern("tag[@type='password']"), new PasswordTagAction());
        rs.addRule(new Pattern("tag[@type='textarea']"), new TextareaTagAction());
        // Every option child under textarea, radio, checkbox, checkboxuser, select or linkageradio
        // goes to OptionTagAction, so all of these parents share one option handler.
        rs.addRule(new Pattern("tag[@type='textarea']/option"), new OptionTagAction());
        rs.addRule(new Pattern("tag[@type='radio']"), new RadioTagAction());
        rs.addRule(new Pattern("tag[@type='radio']/option"), new OptionTagAction());
        rs.addRule(new Pattern("tag[@type='list']"), new ListTagAction());
        // Children of a list tag are told apart by element name: item, page and menu each get
        // their own action.
        rs.addRule(new Pattern("tag[@type='list']/item"), new ListItemAction());
        rs.addRule(new Pattern("tag[@type='list']/page"), new ListPageAction());
        rs.addRule(new Pattern("tag[@type='list']/menu"), new ListMenuAction());
        rs.addRule(new Pattern("tag[@type='date']"), new DateTagAction());
        rs.addRule(new Pattern("tag[@type='time']"), new TimeTagAction());
        rs.addRule(new Pattern("tag[@type='datetime']"), new DatetimeTagAction());
        rs.addRule(new Pattern("tag[@type='hidden']"), new HiddenTagAction());
        rs.addRule(new Pattern("tag[@type='submit']"), new SubmitTagAction());
        rs.addRule(new Pattern("tag[@type='checkbox']"), new CheckboxTagAction());
        rs.addRule(new Pattern("tag[@type='checkbox']/option"), new OptionTagAction());
        rs.addRule(new Pattern("tag[@type='checkboxuser']"), new CheckboxUserTagAction());
        rs.addRule(new Pattern("tag[@type='checkboxuser']/option"), new OptionTagAction());
        // A select tag is built by RadioTagAction, the same action used for radio.
        rs.addRule(new Pattern("tag[@type='select']"), new RadioTagAction());
        rs.addRule(new Pattern("tag[@type='select']/option"), new OptionTagAction());
        rs.addRule(new Pattern("tag[@type='file']"), new FileTagAction());
        rs.addRule(new Pattern("tag[@type='browser']"), new BrowserAction());
        // Nested toolbar and toolbar item rules for browser tags; the item pattern is three levels
        // deep.
        rs.addRule(new Pattern("tag[@type='browser']/toolbar"), new BrowserToolbarAction());
        rs.addRule(new Pattern("tag[@type='browser']/toolbar/item"), new BrowserToolbarItemAction());
        rs.addRule(new Pattern("tag[@type='error']"), new ErrorTagAction());
        rs.addRule(new Pattern("tag[@type='success']"), new SuccessTagAction());
        rs.addRule(new Pattern("tag[@type='user']"), new UserTagAction());
        rs.addRule(new Pattern("tag[@type='buttonuser']"), new ButtonUserTagAction());
        rs.addRule(new Pattern("tag[@type='tablerow']"), new TableRowAction());
        rs.addRule(new Pattern("tag[@type='tablerow']/item"), new TableRowItemTagAction());
        // A table layout has its own rule as well as the plain layout rule below; when both fit,
        // RuleStore decides which one applies.
        rs.addRule(new Pattern("layout[@type='table']"), new TableLayoutAction());
        rs.addRule(new Pattern("image"), new ImageAction());
        rs.addRule(new Pattern("layout"), new LayoutAction());
        rs.addRule(new Pattern("script"), new ScriptAction());

        // These bare element names all go to StringAction, so type, title, url, id and order share
        // one handler class, with each rule holding its own instance.
        rs.addRule(new Pattern("type"), new StringAction());
        rs.addRule(new Pattern("title"), new StringAction());
        rs.addRule(new Pattern("url"), new StringAction());
        rs.addRule(new Pattern("id"), new StringAction());
        rs.addRule(new Pattern("order"), new StringAction());

        // Here date is a bare element name, distinct from the tag[@type='date'] form handled by
        // DateTagAction.
        rs.addRule(new Pattern("date"), new DateAction());
        rs.addRule(new Pattern("icon"), new IconAction());

        rs.addRule(new Pattern("table"), new TableAction());
        rs.addRule(new Pattern("alert"), new AlertAaction());

        rs.addRule(new Pattern("tag[@type='button']"), new ButtonAction());

        // An item child maps to a different action under each parent: ImageListItemAction here,
        // and ListItemAction, TableRowItemTagAction, LocationItemAction and MapItemAction under
        // their own parents.
        rs.addRule(new Pattern("tag[@type='imagelist']"), new ImageListAction());
        rs.addRule(new Pattern("tag[@type='imagelist']/item"), new ImageListItemAction());

        rs.addRule(new Pattern("tag[@type='messagetitle']"), new MessageTitleAction());

        rs.addRule(new Pattern("location"), new LocationAction());
        rs.addRule(new Pattern("location/item"), new LocationItemAction());

        rs.addRule(new Pattern("map"), new MapAction());
        rs.addRule(new Pattern("map/item"), new MapItemAction());


        rs.addRule(new Pattern("tag[@type='autosubmit']"), new AutoSubmitAction());
        rs.addRule(new Pattern("tag[@type='selectradio']"), new SelectRadioAction());
        // Unlike the other option children, options under selectradio use SelectRadioOptionAction.
        rs.addRule(new Pattern("tag[@type='selectradio']/option"), new SelectRadioOptionAction());

        rs.addRule(new Pattern("tag[@type='selectmr']"), new SelectMRTagAction());
        rs.addRule(new Pattern("tag[@type='selectuser']"), new SelectUserTagAction());
        rs.addRule(new Pattern("tag[@type='selectdept']"), new SelectDeptTagAction());
        rs.addRule(new Pattern("tag[@type='contacter']"), new ContacterTagAction());
        rs.addRule(new Pattern("menugroup"), new MenuGroupTagAction());
        rs.addRule(new Pattern("menutab"), new MenuTabTagAction());

        rs.addRule(new Pattern("tag[@type='linkageradio']"), new LinkageradioTagAction());
        rs.addRule(new Pattern("tag[@type='linkageradio']/option"), new OptionTagAction());
        rs.addRule(new Pattern("tag[@type='radiotable']"), new RadioTableTagAction());
        // A radiotable nests a table child with row children, and each level has its own action.
        rs.addRule(new Pattern("tag[@type='radiotable']/table"), new RadioTableItemTagAction());
        rs.addRule(new Pattern("tag[@type='radiotable']/table/row"), new RadioTableRowTagAction());
        rs.addRule(new Pattern("tag[@type='pagebar']"), new PagebarTagAction());

        rs.addRule(new Pattern("tag[@type='filesupportdelete']"), new FileSupportDeleteTagAction());
        rs.addRule(new Pattern("tag[@type='buttonusertext']"), new ButtonUserTextTagAction());
        rs.addRule(new Pattern("tag[@type='mailuser']"), new MailUserTagAction());
        rs.addRule(new Pattern("tag[@type='uploadfile']"), new UpLoadFileAction());
        rs.addRule(new Pattern("tag[@type='submitselectuser']"), new SubmitSelectUserAction());
        rs.addRule(new Pattern("tag[@type='scheduleuser']"), new ScheduleUserAction());
    }
}
